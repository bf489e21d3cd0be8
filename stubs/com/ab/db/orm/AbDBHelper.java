// Small replacement of the AndBase library written for this app: a SQLiteOpenHelper that creates one table
// per model class given to it (columns from the @Column fields).
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
	}

	public static String tableName(Class<?> c) {
		return c.getAnnotation(Table.class).name();
	}

	/** The mapped fields of a model: those with @Column. */
	public static List<Field> fields(Class<?> c) {
		List<Field> marked = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				marked.add(f);
			}
		}
		return marked;
	}

	public static String columnName(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	/** The @Id field is an autoincrement key. */
	public static boolean isAutoId(Field f) {
		return f.isAnnotationPresent(Id.class);
	}

	static String createSql(Class<?> c) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(c)).append("\" (");
		String sep = "";
		for (Field f : fields(c)) {
			Class<?> t = f.getType();
			sb.append(sep).append('"').append(columnName(f)).append("\" ").append(isAutoId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT"
					: t == int.class || t == long.class ? "INTEGER" : t == double.class ? "REAL" : "TEXT");
			sep = ", ";
		}
		return sb.append(")").toString();
	}
}
