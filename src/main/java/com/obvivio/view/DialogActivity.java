/*
 * Shows a message passed in the launching intent under MSG_STRING inside a box sized to 80% of the
 * screen width. It closes itself when the acknowledge view is tapped, or when a touch reaches the
 * activity without any view consuming it.
 */
package com.obvivio.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

public class DialogActivity extends Activity {
	TextView dialog_tv_msg,dialog_tv_iknow;
	LinearLayout dialog_ll_msg;
	/**
	 * Extra key that onCreate reads; callers put the message text under this key.
	 */
	public static final String MSG_STRING="msg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity_notification);
		dialog_tv_msg = (TextView) findViewById(R.id.dialog_tv_msg);
		String msg = getIntent().getStringExtra(MSG_STRING);
		dialog_tv_msg.setText(msg);
		dialog_tv_iknow = (TextView) findViewById(R.id.dialog_tv_iknow);
		dialog_ll_msg = (LinearLayout) findViewById(R.id.dialog_ll_msg);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The integer division runs before the multiply, so a 1085 px wide screen gives 1085/10*8
		// = 108*8 = 864 px.
		dialog_ll_msg.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels/10*8, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog_tv_iknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Consumes clicks on the message box so they don't reach onTouchEvent and close the dialog
		dialog_ll_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for any touch event that no view consumed, including the initial press, so the
		// activity closes on the press rather than on release.
		finish();
		return true;
	}

}
