// Small replacement of the AndBase library written for this app: scales a size given for a 720-pixel-wide
// design to this screen's width, in pixels.
package com.ab.util;

import android.content.Context;

public class AbViewUtil {

	private static final float DESIGN_WIDTH = 720f;

	public static int scaleValue(Context context, float value) {
		return Math.round(value * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
	}
}
