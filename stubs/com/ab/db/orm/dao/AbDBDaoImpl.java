// Small replacement of the AndBase library written for this app: a DAO that maps rows of the model's table
// to model objects and back by reflection over the fields that AbDBHelper maps. Values go in as SQL parameters.
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String table;
	private final List<Field> fields;
	private Field idField;
	private SQLiteDatabase db;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.table = AbDBHelper.tableName(clazz);
		this.fields = AbDBHelper.fields(clazz);
		for (Field f : fields) {
			if (f.isAnnotationPresent(Id.class)) {
				idField = f;
			}
		}
	}

	public void startReadableDatabase() {
		db = dbHelper.getReadableDatabase();
	}

	public void closeDatabase() {
		dbHelper.close();
		db = null;
	}

	public long insert(T entity) {
		return db.insert(table, null, values(entity));
	}

	/** Updates the row whose @Id column equals the entity's @Id value. */
	public int update(T entity) {
		return db.update(table, values(entity), "\"" + AbDBHelper.columnName(idField) + "\"=?",
				new String[] { String.valueOf(get(idField, entity)) });
	}

	public int delete(String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public List<T> queryList() {
		return queryList(null, null, null, null, null, null, null);
	}

	public List<T> queryList(String selection, String[] selectionArgs) {
		return queryList(null, selection, selectionArgs, null, null, null, null);
	}

	public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			while (c.moveToNext()) {
				list.add(row(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int queryCount(String selection, String[] selectionArgs) {
		Cursor c = db.query(table, new String[] { "count(*)" }, selection, selectionArgs, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Runs a whole select statement and tells whether it returns any row. */
	public boolean isExist(String sql, String[] selectionArgs) {
		Cursor c = db.rawQuery(sql, selectionArgs);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private ContentValues values(T entity) {
		ContentValues cv = new ContentValues();
		for (Field f : fields) {
			if (AbDBHelper.isAutoId(f)) {
				continue;
			}
			String col = AbDBHelper.columnName(f);
			Object v = get(f, entity);
			if (v == null) {
				cv.putNull(col);
			} else if (v instanceof Double) {
				cv.put(col, (Double) v);
			} else if (v instanceof Number) {
				cv.put(col, ((Number) v).longValue());
			} else {
				cv.put(col, (String) v);
			}
		}
		return cv;
	}

	private T row(Cursor c) {
		try {
			T entity = clazz.newInstance();
			for (Field f : fields) {
				int i = c.getColumnIndex(AbDBHelper.columnName(f));
				Class<?> t = f.getType();
				f.set(entity, t == int.class ? (Object) c.getInt(i) : t == long.class ? (Object) c.getLong(i)
						: t == double.class ? (Object) c.getDouble(i) : c.getString(i));
			}
			return entity;
		} catch (Exception e) {
			throw new RuntimeException("cannot build " + clazz.getName() + " from a row", e);
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
