/*
 * Vertical index bar of A–Z plus "#", where each letter gets an equal slice of the height. A touch
 * maps to a slice and reports its letter once per change. The letter is also shown in the attached
 * TextView until the finger lifts. Both the listener and the TextView must be set before the first
 * touch.
 */
package com.obvivio.modular.cityselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** 竖排A-Z字母索引条，触摸时回调字母并在TextView中显示 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Index of the touched letter, or -1 when none is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Slice height; for example, a 540 px bar over 27 entries gives 20 px per letter.
		float h = (float) getHeight() / LETTERS.length;
		// Text fills 80% of the slice height or of the width, whichever is smaller.
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
			// The baseline sits 80% of the way down each slice, so the letter stays inside it.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch y to a slice: y 100 on a 540 px bar gives 100 / 540 * 27 = 5, which is
		// "F". The cast truncates toward zero, so a touch less than one slice above the bar still
		// gives 0; indexes further out are ignored below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Lifting or cancelling clears the highlight and hides the letter view.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			textView.setVisibility(View.INVISIBLE);
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			listener.onTouchingLetterChanged(LETTERS[c]);
			textView.setText(LETTERS[c]);
			textView.setVisibility(View.VISIBLE);
		}
		invalidate();
		// Returns true to keep receiving the rest of the gesture.
		return true;
	}
}
