/*
 * Ignores the video's own size when measuring and takes the size from the specs: their size for
 * EXACTLY or AT_MOST, and zero for UNSPECIFIED.
 */
package com.obvivio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** 铺满给定大小的VideoView（不保持视频比例） */
public class MyVideoView extends VideoView {
	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
