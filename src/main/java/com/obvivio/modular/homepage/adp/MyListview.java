/*
 * ListViewForScrollView under another name; it adds only the constructor used for XML inflation.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.util.AttributeSet;

import com.obvivio.view.ListViewForScrollView;

/** 同ListViewForScrollView */
public class MyListview extends ListViewForScrollView {
	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
