package com.obvivio.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment in a container and hides each other added fragment from the given list. A
 * fragment not yet added is first added and hidden in its own committed transaction. The hides and
 * the show then go in a second transaction, so show always counts as a change from hidden.
 */
public class UseFragmentManager {
	/** 在容器中显示show（第一次时隐藏添加，再显示，使其收到onHiddenChanged(false)），隐藏列表中的其他Fragment */
	public static void displayFragment(List<Fragment> all, Fragment show, FragmentManager fm, int containerId) {
		if (!show.isAdded()) {
			fm.beginTransaction().add(containerId, show).hide(show).commit();
		}
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : all) {
			if (f != show && f.isAdded()) {
				ft.hide(f);
			}
		}
		ft.show(show);
		ft.commit();
	}
}
