package com.obvivio.tool;

import android.content.Context;

/**
 * Converts dp to pixels by screen density, rounding half up; 10 dp at density 1.5 gives 15.
 */
public class PixelUtil {
	public static int dipTopx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
