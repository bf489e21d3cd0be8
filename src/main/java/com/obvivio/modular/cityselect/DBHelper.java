/*
 * Opens the prebuilt region database. createDataBase must run before the helper opens the file,
 * because onCreate and onUpgrade do nothing and would otherwise leave a new, empty database.
 */
package com.obvivio.modular.cityselect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvivio.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地区数据库（表 sys_region）：预置在 assets，首次使用时复制到 DB_PATH + DB_NAME
 */
public class DBHelper extends SQLiteOpenHelper {

	public static String DB_NAME = "region.db";
	/**
	 * Computed once when the class loads, from MyApplication.myAppContext, so this class must not
	 * be touched before the application's onCreate has run.
	 */
	public static String DB_PATH = MyApplication.myAppContext.getDatabasePath(DB_NAME).getParent() + "/";
	private Context context;

	public DBHelper(Context context, String path, CursorFactory factory, int version) {
		super(context, path, factory, version);
		this.context = context;
	}

	public void createDataBase() throws IOException {
		File file = new File(DB_PATH + DB_NAME);
		// An existing file is never replaced, so a changed asset only reaches devices that do not
		// have the file yet.
		if (file.exists()) {
			return;
		}
		// Creates the databases directory, which may not exist yet on a fresh install.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
