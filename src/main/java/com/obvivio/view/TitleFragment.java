/*
 * Fragment that inflates a title bar with left, center and right areas. It exposes setters that
 * change their text, images, colors, click handlers and the bar height. onCreateView finds the
 * views and sizes the bar, so the setters must be called only after the fragment's view exists. By
 * default, tapping the left area finishes the host activity.
 */
package com.obvivio.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.obvivio.meijiarun.R;

public class TitleFragment extends Fragment{
	
	
	View view;
	
	RelativeLayout title_rl,title_left,title_right;
	TextView title_left_show,title_text,title_right_show;
	/**
	 * Ids of the clickable left and right containers, not of the text views inside them.
	 */
	public static final int titleLeftId = R.id.title_left;
	public static final int titleRightId = R.id.title_right;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_title, null,false);
		intoView();
		return view;
	}
	
	private void intoView() {
		title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
		title_left = (RelativeLayout) view.findViewById(R.id.title_left);
		title_right = (RelativeLayout) view.findViewById(R.id.title_right);
		title_left_show = (TextView) view.findViewById(R.id.title_left_show);
		title_right_show = (TextView) view.findViewById(R.id.title_right_show);
		title_text = (TextView) view.findViewById(R.id.title_text);
		// The default bar height is 100, passed through AbViewUtil.scaleValue; setTitleHeight
		// repeats this with another value.
		title_rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(getActivity(), 100)));
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Default back action; setLeftOnClick replaces this listener.
				getActivity().finish();
				
			}
		});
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
	
	public void setRightTextColor(int color){
		title_right_show.setTextColor(color);
	}
	public void setRightGravity(int gravity){
		title_right_show.setGravity(gravity);
	}
	
	
	/**
	 * Enabled means white text on a clickable right area. Disabled means white at alpha 80 of 255,
	 * with clicks on the area blocked. Setting a click listener on a View also makes it clickable,
	 * so call this after setRightOnClick if the area should stay disabled.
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
		// The image becomes the background of the text view, so it sits behind any text set on
		// that same view.
		title_left_show.setBackgroundResource(id);
	}
	
	public void setRightImage(int id){
		title_right_show.setBackgroundResource(id);
	}
	
	public void setRightVisibility(int visibility){
		// Only the text view is affected; the right container keeps its clickability and its
		// listener.
		title_right_show.setVisibility(visibility);
	}
	
	
	public void setTitleText(String text){
		title_text.setText(text);	
	}
	public void setLeftOnClick(View.OnClickListener listener){
		title_left.setOnClickListener(listener);	
	}
	public void setRightOnClick(View.OnClickListener listener){
		title_right.setOnClickListener(listener);	
	}
	public void setLeftTextSize(int size){
		// The size is in scaled pixels, the unit setTextSize(float) uses by default.
		title_left_show.setTextSize(size);
	}
	
	public void setTitleHeight(int h){
		// h goes through the same scaling as the default height of 100.
		title_rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(getActivity(), h)));
	}
}
