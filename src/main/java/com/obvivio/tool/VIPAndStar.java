/*
 * Fills a LinearLayout with a given number of star icons, replacing whatever it held.
 */
package com.obvivio.tool;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvivio.meijiarun.R;

public class VIPAndStar {
	/**
	 * 添加星数
	 * 
	 * @param num
	 * @param context
	 * @param starLn
	 */
	public static void addStar(int num, Context context, LinearLayout starLn) {
		if (starLn == null)
			return;
		// Clearing first keeps repeated calls from stacking stars; num of 0 or less leaves the
		// layout empty. Each star gets 2dp left and right margins, converted to pixels by
		// PixelUtil.
		starLn.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView imgStar = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(PixelUtil.dipTopx(context, 2.0F), 0,
					PixelUtil.dipTopx(context, 2.0F), 0);
			imgStar.setLayoutParams(params);
			imgStar.setBackgroundResource(R.drawable.orange_star);
			starLn.addView(imgStar);
		}
	}
}
