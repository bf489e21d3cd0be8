// Small replacement of the AndBase library written for this app: a loading dialog (an AbSampleDialogFragment
// with a view of its own) with a spinning image (or a progress spinner when no image is given) above a message.
package com.ab.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbViewUtil;

public class AbLoadDialogFragment extends AbSampleDialogFragment {

	private int indeterminateDrawable;
	private String message;
	private ImageView imageView;

	public void setIndeterminateDrawable(int indeterminateDrawable) {
		this.indeterminateDrawable = indeterminateDrawable;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context c = getActivity();
		int pad = AbViewUtil.scaleValue(c, 30);
		LinearLayout layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		int size = AbViewUtil.scaleValue(c, 80);
		if (indeterminateDrawable != 0) {
			imageView = new ImageView(c);
			imageView.setImageResource(indeterminateDrawable);
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			imageView.startAnimation(rotate);
			layout.addView(imageView, size, size);
		} else {
			layout.addView(new ProgressBar(c), size, size);
		}
		TextView text = new TextView(c);
		text.setText(message);
		text.setPadding(0, pad / 2, 0, 0);
		layout.addView(text);
		return layout;
	}

	/** Stops the animation and removes the dialog. */
	public void loadFinish() {
		if (imageView != null) {
			imageView.clearAnimation();
		}
		dismissAllowingStateLoss();
	}
}
