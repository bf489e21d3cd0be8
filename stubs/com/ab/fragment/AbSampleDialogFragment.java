// Small replacement of the AndBase library written for this app: a dialog (platform DialogFragment) that shows
// the view given to AbDialogUtil.showDialog.
package com.ab.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AbSampleDialogFragment extends DialogFragment {

	private View contentView;

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView != null && contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}
}
