// Small replacement of the AndBase library written for this app: the bottom bar of AbActivity, holding the
// view given to setBottomView.
package com.ab.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AbBottomBar extends LinearLayout {

	public AbBottomBar(Context context) {
		super(context);
	}

	public void setBottomView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
