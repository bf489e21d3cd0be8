package com.obvivio.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Static bitmap helpers. comp shrinks an image so its longer side is at most MAX_SIDE, keeping the
 * aspect ratio, and returns the input itself when it is already small enough. toRoundBitmap paints
 * the centred square of an image as a circle on a new ARGB bitmap.
 */
public class BitmapImage {
	private static final int MAX_SIDE = 800;

	/** 把图片缩到长边不超过800像素 */
	public static Bitmap comp(Bitmap image) {
		int w = image.getWidth(), h = image.getHeight();
		// For 1600×1200 the scale is 0.5, giving 800×600; for 600×400 it is about 1.33, so the
		// original is returned.
		float scale = (float) MAX_SIDE / Math.max(w, h);
		if (scale >= 1) {
			return image;
		}
		// The floor of 1 keeps thin images valid: at 4000×3 the scale is 0.2, so the height would
		// be 0 and becomes 1.
		return Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
	}

	/** 取中间的正方形裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// Shifting by half the excess centres the crop; a 300×200 image moves 50 px left, so the
		// circle covers x 50–250.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
