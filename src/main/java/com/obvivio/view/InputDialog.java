/*
 * Dialog that shows a given view centered, filling the screen width and 80% of its height by
 * default. setGravity later repositions and resizes it using fractions of the screen.
 */
package com.obvivio.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class InputDialog extends Dialog{
	Window window;
	WindowManager.LayoutParams params; 
	DisplayMetrics displayMetrics;//屏幕尺寸
	Context context;
	public InputDialog(Context context, View layout, int theme) {
		super(context, theme);
		setContentView(layout);
		window =  getWindow();
		params = window.getAttributes();
		params.horizontalMargin = 0f;//调整对话框与屏幕边界的距离
		params.gravity = Gravity.CENTER;//设置对话框位置
		displayMetrics = context.getResources().getDisplayMetrics();
		params.width = displayMetrics.widthPixels;//调整对话框的尺寸
		// A 1920 px tall screen gives a height of 1536 px.
		params.height = (int) (displayMetrics.heightPixels*0.8f);
		//以上三行只是指定一个位置大小，并没有实际设置
		window.setAttributes(params);//设置生效
	}
	/**
	 * width and height are fractions of the screen size cached at construction, so 0.5 on a 1080
	 * px wide screen gives 540 px.
	 */
	public void setGravity(int i,float width,float height){
		params.gravity = i;//设置对话框位置
		params.width = (int)(displayMetrics.widthPixels*width);//调整对话框的尺寸
		params.height = (int)(displayMetrics.heightPixels*height);
		window.setAttributes(params);
	}
	
}
