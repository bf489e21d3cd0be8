// Small replacement of the AndBase library written for this app: a SQLiteOpenHelper that creates one table
// per model class given to it (columns from the @Column/@Id fields) and drops and recreates them on upgrade.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AbDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] modelClasses;

	public AbDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : modelClasses) {
			db.execSQL(createSql(c));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS \"" + tableName(c) + "\"");
		}
		onCreate(db);
	}

	public static String tableName(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		return t != null ? t.name() : c.getSimpleName();
	}

	/**
	 * The mapped fields of a model: those with @Column or @Id, superclasses included; a model with
	 * neither maps all its instance fields by their names.
	 */
	public static List<Field> fields(Class<?> c) {
		List<Field> all = new ArrayList<Field>();
		List<Field> marked = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				all.add(f);
				if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Id.class)) {
					marked.add(f);
				}
			}
		}
		return marked.isEmpty() ? all : marked;
	}

	public static String columnName(Field f) {
		Column col = f.getAnnotation(Column.class);
		return col != null ? col.name() : f.getName();
	}

	/** An @Id field of integer type is an autoincrement key. */
	public static boolean isAutoId(Field f) {
		Class<?> t = f.getType();
		return f.isAnnotationPresent(Id.class)
				&& (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	static String createSql(Class<?> c) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(c)).append("\" (");
		Set<String> names = new LinkedHashSet<String>();
		for (Field f : fields(c)) {
			String name = columnName(f);
			if (!names.add(name)) {
				continue; // several fields on one column name share that column
			}
			if (names.size() > 1) {
				sb.append(", ");
			}
			Column col = f.getAnnotation(Column.class);
			String type = col != null && col.type().length() > 0 ? col.type() : sqlType(f.getType());
			sb.append('"').append(name).append("\" ").append(isAutoId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type);
		}
		return sb.append(")").toString();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == byte[].class ? "BLOB" : "TEXT";
	}
}
