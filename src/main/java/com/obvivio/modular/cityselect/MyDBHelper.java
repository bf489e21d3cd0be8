/*
 * Runs lookups against the sys_region table of the region database. Each method builds a DBHelper
 * on DB_PATH, calls createDataBase, then opens the database. Every method except findCursorBySQL
 * closes its cursor and database before returning, and on IOException prints the trace and returns
 * its default: null, an empty list or an empty string. Rows are read by column position from
 * select *, so callers depend on the table's column order.
 */
package com.obvivio.modular.cityselect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivio.tool.CharacterParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyDBHelper {
	/**
	 * Built from DBHelper constants; CityListActivity also opens the database through this path.
	 */
	public final static String DB_PATH = DBHelper.DB_PATH+DBHelper.DB_NAME;
	
	public static String findNameById(Context ct, String Id){
		System.out.println(Id);
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		String areaName = null;
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select text from sys_region where id= ? ", new String[] { String.valueOf(Id) });
			
			// Only the first matching row is used; the result is null when no row has this id.
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				areaName = cursor.getString(0);
			}
			cursor.close();
			db.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return areaName;
		
	}
	
	public static String findIdByName(Context ct, String name){
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		String areaName = null;
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Exact match on text, so a name that differs by even one character returns null; the
			// located city name must equal a row's text.
			Cursor cursor = db.rawQuery("select id from sys_region where text= ? ", new String[] { String.valueOf(name) });
			
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				areaName = cursor.getString(0);
			}
			cursor.close();
			db.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return areaName;
		
	}

	public static List<CitymMobile> finaListbyVaguename(Context ct,
			String vaguenName) {
		CharacterParser mCharacterParser = CharacterParser.getInstance();
		List<CitymMobile> list = new ArrayList<CitymMobile>();
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The trailing %% acts as a LIKE wildcard, so this is a prefix match: a query of 南
			// would match 南京市. There is no ORDER BY, so results are not sorted by pinyin, and the
			// adapter's letter headers follow whatever order the query returns.
			Cursor cursor = db.rawQuery("select * from sys_region where ( levelType = 2 or levelType = 3 ) and text like ? ", new String[] { vaguenName + "%%" });
			CitymMobile bean = null;
			while (cursor.moveToNext()) {
				// The pinyin here is computed from the name with CharacterParser, instead of being
				// read from column 3 as CityListActivity does.
				bean = new CitymMobile(cursor.getString(2), 
									mCharacterParser.getSelling(cursor.getString(2)),
									cursor.getString(0),cursor.getInt(10));
				if(cursor.getString(5).indexOf("直辖县")>-1){
					bean.setType(2);
				}
				list.add(bean);
			}
			cursor.close(); 
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	public static List<AreaMobile> findIdAndNameByPid(Context ct, String pId){
		List<AreaMobile> list = new ArrayList<AreaMobile>();
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from sys_region where pId= ? ", new String[] { String.valueOf(pId) });
			AreaMobile bean = null;
			while (cursor.moveToNext()) {
				bean = new AreaMobile(cursor.getString(2),cursor.getString(0),cursor.getInt(1));
				list.add(bean);
			}
			cursor.close(); 
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}
	
	public static List<AreaMobile> findIdAndNameByPid(Context ct, String pId, String name){
		List<AreaMobile> list = new ArrayList<AreaMobile>();
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from sys_region where pId= ? ", new String[] { String.valueOf(pId) });
			AreaMobile bean = null;
			while (cursor.moveToNext()) {
				bean = new AreaMobile(cursor.getString(2),cursor.getString(0),cursor.getInt(1));
				list.add(bean);
			}
			cursor.close();
			// Appends, after the direct children of pId, rows whose mergerName contains name
			// followed later by the literal 直辖县; for example, name X gives the pattern %%X%%直辖县%%.
			// A row that matches both queries is added twice.
			cursor = db.rawQuery("select * from sys_region where mergerName like ? ", new String[] { "%%"+name+"%%直辖县%%" });
			while (cursor.moveToNext()) {
				bean = new AreaMobile(cursor.getString(2),cursor.getString(0),cursor.getInt(1));
				list.add(bean);
			}
			cursor.close(); 
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}
	
	public static List<Long> findIdBysqlName(Context ct,String province,String city,String district){
		List<Long> list = null;
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		// Joins three copies of the table as province, city and district, linked by pId, and
		// matches each name exactly at its level.
		String sql="SELECT ";
			sql+="a.id AS provinceId,b.id AS cityId,c.id AS areaId ";
			sql+="FROM sys_region a ";
			sql+="INNER JOIN sys_region b ON a.id=b.pId ";
			sql+="INNER JOIN sys_region c ON b.id=c.pId ";
			sql+="WHERE ";
			sql+="a.text=? AND a.levelType=1 AND ";
			sql+="b.text=? AND b.levelType=2 AND ";
			sql+="c.text=? AND c.levelType=3";
			try {
				dbHelper.createDataBase();
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(province),
						String.valueOf(city), String.valueOf(district) });
				// Each matching row replaces list with a new three-element list, so the last row
				// wins; with no row the method returns null, not an empty list.
				while (cursor.moveToNext()) {
					long provinceid =cursor.getLong(0); 
					long cityid =cursor.getLong(1);
					long districtid =cursor.getLong(2);  
					list = new ArrayList<Long>();
					list.add(provinceid);
					list.add(cityid);
					list.add(districtid);
				}
				cursor.close(); 
				db.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return list;
	}
	
	/**
	 * Returns an open cursor on a database that is never closed here, so the caller must close the
	 * cursor. IOException propagates instead of being caught, and the SQL runs as given with no
	 * arguments.
	 */
	public static Cursor findCursorBySQL(Context ct,String SQL) throws IOException{
		DBHelper dbHelper = new DBHelper(ct, DB_PATH, null, 1);
		dbHelper.createDataBase();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(SQL, null);
		return cursor;
	}

	public static String findPidById(Context activity, String stringExtra) {
		System.out.println(stringExtra);
		// Starts as an empty string, so an unknown id returns an empty string rather than null as
		// the other single-value lookups do.
		String pid = "";
		DBHelper dbHelper = new DBHelper(activity, DB_PATH, null, 1);
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select pid from sys_region where id= ? ", new String[] { String.valueOf(stringExtra) });
			
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				pid = cursor.getString(0);
			}
			cursor.close();
			db.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return pid;
	}
	
}
