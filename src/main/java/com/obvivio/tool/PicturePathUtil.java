/*
 * Turns an image returned in an Intent into a SelectPicturesMobile, and converts bitmaps to and
 * from Base64 JPEG text. getPicturePath reads the full bitmap from the intent's Uri, or the "data"
 * extra when there is no Uri. It saves a copy through SDCardUtil and pairs its path with
 * BitmapImage.comp's result and the intent. It returns null when data is null, no bitmap is found,
 * or reading throws.
 */
package com.obvivio.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.obvivio.othermoble.SelectPicturesMobile;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PicturePathUtil {
	public static SelectPicturesMobile getPicturePath(Context context,
			Intent data) {
		if (data != null) {
			Uri imgNameuri = data.getData();
			if (imgNameuri != null) {
				Bitmap imageBitmap;
				try {
					// getBitmap decodes the image at full size; FileNotFoundException and
					// IOException are logged and fall through to the null return.
					imageBitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), imgNameuri);
					if (imageBitmap != null) {
						String path = SDCardUtil.saveBitmap(imageBitmap);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75,
								baos);
						return new SelectPicturesMobile(path,
								BitmapImage.comp(imageBitmap), data);

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap imageBitmap = extras.getParcelable("data");
					String path = SDCardUtil.saveBitmap(imageBitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					return new SelectPicturesMobile(path,
							BitmapImage.comp(imageBitmap), data);

				}
			}
		}
		return null;
	}

	/**
	 * Encodes as JPEG at quality 100; close runs before toByteArray, which still works since
	 * closing a ByteArrayOutputStream has no effect. Base64.DEFAULT output contains line breaks. A
	 * null bitmap yields null.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @param base64Data
	 * @return bitmap 给定的base64编码转为bitmap
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Any failure, including malformed Base64, is swallowed and gives null; decodeByteArray
		// also returns null for bytes that are not an image.
		byte[] bytes;
		Bitmap bitmap = null;
		try {
			bytes = Base64.decode(base64Data, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
		return bitmap;
	}
}
