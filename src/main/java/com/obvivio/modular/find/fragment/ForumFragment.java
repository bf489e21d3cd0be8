/*
 * Fragment whose whole view is one centred TextView telling the user there are no posts; it loads
 * nothing.
 */
package com.obvivio.modular.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 车主论坛：暂无内容 */
public class ForumFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无帖子");
		return tv;
	}
}
