// Small replacement of the AndBase library written for this app: the base of the app's activities, a support
// FragmentActivity whose content view is a vertical LinearLayout holding an AbTitleBar, the layout given to
// setAbContentView and an AbBottomBar. Both bars stay hidden until getTitleBar()/the caller shows them, so
// screens that draw their own title (TitleFragment) show only one.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.util.AbViewUtil;
import com.ab.view.titlebar.AbBottomBar;
import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends FragmentActivity {

	private AbTitleBar mAbTitleBar;
	private AbBottomBar mAbBottomBar;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mAbTitleBar = new AbTitleBar(this);
		mAbTitleBar.setVisibility(View.GONE);
		root.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(this, 100)));
		mContentLayout = new FrameLayout(this);
		root.addView(mContentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mAbBottomBar = new AbBottomBar(this);
		mAbBottomBar.setVisibility(View.GONE);
		root.addView(mAbBottomBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** Inflates layoutResID (no parent) into the area between the title bar and the bottom bar. */
	public void setAbContentView(int layoutResID) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(getLayoutInflater().inflate(layoutResID, null),
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Returns the title bar, shown. */
	public AbTitleBar getTitleBar() {
		mAbTitleBar.setVisibility(View.VISIBLE);
		return mAbTitleBar;
	}

	public AbBottomBar getBottomBar() {
		return mAbBottomBar;
	}
}
