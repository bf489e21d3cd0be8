/*
 * Pairs a chosen picture's file path with its Bitmap; both are fixed at construction and read
 * through getters.
 */
package com.obvivio.othermoble;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 选中的图片：路径与图片
 */
public class SelectPicturesMobile {

	private String imagePath;
	private Bitmap bitmap;

	public SelectPicturesMobile(String imagePath, Bitmap bitmap, Intent data) {
		this.imagePath = imagePath;
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
