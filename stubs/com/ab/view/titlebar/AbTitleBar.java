// Small replacement of the AndBase library written for this app: the title bar of AbActivity: a logo button
// (tapping it finishes the activity), a divider line and the title text.
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;

public class AbTitleBar extends LinearLayout {

	private final ImageView logoView;
	private final ImageView logoLineView;
	private final TextView titleTextView;

	public AbTitleBar(final Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		logoView = new ImageView(context);
		logoView.setVisibility(GONE);
		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(logoView, new LayoutParams(AbViewUtil.scaleValue(context, 80), LayoutParams.MATCH_PARENT));
		logoLineView = new ImageView(context);
		logoLineView.setVisibility(GONE);
		addView(logoLineView, new LayoutParams(Math.max(1, AbViewUtil.scaleValue(context, 2)), LayoutParams.MATCH_PARENT));
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setSingleLine(true);
		addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	/** Shows the logo button with res as its background. */
	public void setLogo(int res) {
		logoView.setBackgroundResource(res);
		logoView.setVisibility(VISIBLE);
	}

	public void setLogoLine(int res) {
		logoLineView.setBackgroundResource(res);
		logoLineView.setVisibility(VISIBLE);
	}

	public void setTitleBarBackground(int res) {
		setBackgroundResource(res);
	}

	public void setTitleBarBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams lp = (LayoutParams) titleTextView.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		titleTextView.setLayoutParams(lp);
	}

	/** Sets the title text's gravity; rightGravity is for a right-hand area this bar does not hold. */
	public void setTitleBarGravity(int titleGravity, int rightGravity) {
		titleTextView.setGravity(titleGravity);
	}

	/** Sets the height, given for a 720-pixel-wide design and scaled by AbViewUtil. */
	public void setTitleBarHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = AbViewUtil.scaleValue(getContext(), height);
		setLayoutParams(lp);
	}
}
