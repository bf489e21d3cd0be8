/*
 * LinearLayout that inflates the same title bar layout as the fragment version, adds it as a child
 * and offers matching setters. The views are found in the constructor, so the setters work right
 * after construction. Unlike the fragment, the left area has no click action until setLeftOnClick
 * sets one.
 */
package com.obvivio.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.obvivio.meijiarun.R;

public class TitleLayout extends LinearLayout{
	
	View view;
	
	RelativeLayout title_rl,title_left,title_right;
	TextView title_left_show,title_text,title_right_show;
	public static final int titleLeftId = R.id.title_left;
	public static final int titleRightId = R.id.title_right;
	/**
	 * With only a Context constructor, this view cannot be inflated from XML, which needs a
	 * (Context, AttributeSet) constructor.
	 */
	public TitleLayout(Context context) {
		super(context);
		// Inflated without a root, so the XML root's layout params are dropped and addView
		// supplies this LinearLayout's defaults.
		view = LayoutInflater.from(getContext()).inflate(R.layout.layout_title, null);
		addView(view);
		intoView();
	}
	
	private void intoView() {
		title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
		title_left = (RelativeLayout) view.findViewById(R.id.title_left);
		title_right = (RelativeLayout) view.findViewById(R.id.title_right);
		title_left_show = (TextView) view.findViewById(R.id.title_left_show);
		title_right_show = (TextView) view.findViewById(R.id.title_right_show);
		title_text = (TextView) view.findViewById(R.id.title_text);
		// The default height is 100, passed through AbViewUtil.scaleValue; setTitleHeight
		// reapplies it with another value.
		title_rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(getContext(), 100)));
	}

	public RelativeLayout getTitle_rl() {
		return title_rl;
	}

	public void setTitle_rlBj(int bj) {
		title_rl.setBackgroundColor(bj);
	}

	public void setTitle_textColor(int color) {
		title_text.setTextColor(color);
	}
	
	public void setLeftText(String text){
		title_left_show.setText(text);
	}
	public void setRightText(String text){
		title_right_show.setText(text);
	}
	
	
	
	/**
	 * Toggles between white text on a clickable area and white at alpha 80 on an unclickable one.
	 * Setting a listener afterwards makes the area clickable again.
	 */
	public void setRightsetClickable(boolean b){
		if(b){
			title_right_show.setTextColor(Color.WHITE);
			title_right.setClickable(true);
		}else{
			title_right_show.setTextColor(Color.argb(80, 255, 255, 255));
			title_right.setClickable(false);
		}
	}
	
	public void setLeftImage(int id){
		// Drawn as the text view's background, behind any text it holds.
		title_left_show.setBackgroundResource(id);
	}
	
	public void setRightImage(int id){
		title_right_show.setBackgroundResource(id);
	}
	
	
	
	public void setTitleText(String text){
		title_text.setText(text);	
	}
	public void setLeftOnClick(OnClickListener listener){
		title_left.setOnClickListener(listener);	
	}
	public void setRightOnClick(OnClickListener listener){
		title_right.setOnClickListener(listener);	
	}
	public void setLeftTextSize(int size){
		// The size is in scaled pixels, the default unit of setTextSize(float).
		title_left_show.setTextSize(size);
	}
	
	public void setTitleHeight(int h){
		// h is scaled the same way as the default height of 100.
		title_rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(getContext(), h)));
	}
}
