/*
 * Checks for mounted external storage and writes bitmaps as JPEG files into an exampleshop folder
 * at its root.
 */
package com.obvivio.tool;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Creates the folder if needed and names the file by System.currentTimeMillis(), so two saves
	 * in the same millisecond write the same file. Returns the full path, or null when the file
	 * cannot be opened; the finally block flushes and closes either way.
	 */
	public static String saveBitmap(Bitmap b) {
		String path = getSDCardPath() + File.separatorChar
				+ "exampleshop" + File.separatorChar;
		File folder = new File(path);
		folder.mkdirs();
		long dataTake = System.currentTimeMillis();
		String jpegName = path + dataTake + ".jpg";
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(jpegName);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			return jpegName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
