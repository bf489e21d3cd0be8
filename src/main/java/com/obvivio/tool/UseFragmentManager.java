package com.obvivio.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class UseFragmentManager {
	/** 在容器中显示show（第一次时添加），隐藏列表中的其他Fragment */
	public static void displayFragment(List<Fragment> all, Fragment show, FragmentManager fm, int containerId) {
		FragmentTransaction ft = fm.beginTransaction();
		if (!show.isAdded()) {
			ft.add(containerId, show);
		}
		for (Fragment f : all) {
			if (f != show && f.isAdded()) {
				ft.hide(f);
			}
		}
		ft.show(show);
		ft.commit();
	}
}
