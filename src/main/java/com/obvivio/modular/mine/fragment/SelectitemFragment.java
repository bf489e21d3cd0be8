/*
 * Builds the menu as a ListViewForScrollView of fixed labels. A row's index selects the same index
 * in three parallel arrays: its label, its target activity and whether it needs login. A click
 * either opens the target or sends a signed-out user to login when the row requires it. The three
 * arrays must keep the same length and order, so a new row must be added to all of them.
 */
package com.obvivio.modular.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.AppointmentActivity;
import com.obvivio.modular.homepage.activity.LatestActivity;
import com.obvivio.modular.homepage.activity.SignActivity;
import com.obvivio.modular.homepage.activity.SupportActivity;
import com.obvivio.modular.mine.activity.AboutActivity;
import com.obvivio.modular.mine.activity.FeedbackActivity;
import com.obvivio.modular.mine.activity.LvXinActivity;
import com.obvivio.modular.mine.activity.MapActivity;
import com.obvivio.modular.mine.activity.MyCollectionActivity;
import com.obvivio.modular.mine.activity.ProductSearchActivity;
import com.obvivio.modular.mine.activity.SharecodeAcitivty;
import com.obvivio.modular.mine.activity.ViolationQueryActivity;
import com.obvivio.tool.LoginUtil;
import com.obvivio.view.ListViewForScrollView;

/**
 * 个人中心头部下面的功能菜单，每行进入一个界面
 */
public class SelectitemFragment extends Fragment {
	/**
	 * Position i here matches SCREENS[i] and NEED_LOGIN[i]; for example, position 7, the one-click
	 * booking entry, opens AppointmentActivity.
	 */
	private static final String[] NAMES = { "我的收藏", "意见反馈", "分享二维码", "违章查询", "产品查询", "滤芯查询",
			"行车轨迹", "一键预约", "签到", "技术支持", "最新活动", "关于我们" };
	private static final Class<?>[] SCREENS = { MyCollectionActivity.class, FeedbackActivity.class,
			SharecodeAcitivty.class, ViolationQueryActivity.class, ProductSearchActivity.class, LvXinActivity.class,
			MapActivity.class, AppointmentActivity.class, SignActivity.class, SupportActivity.class,
			LatestActivity.class, AboutActivity.class };
	/** 需要登录的界面 */
	private static final boolean[] NEED_LOGIN = { true, true, true, false, false, false, true, false, true, false,
			false, false };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListViewForScrollView lv = new ListViewForScrollView(getActivity());
		// Each row inflates item_selectitem, whose root must be a TextView for ArrayAdapter to set
		// the label.
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_selectitem, NAMES));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 6, the driving track, needs login, so a signed-out user is sent to
				// login. Position 3, the violation query, opens even when signed out.
				if (NEED_LOGIN[position] && !MyApplication.login) {
					LoginUtil.goToLogin(getActivity());
				} else {
					startActivity(new Intent(getActivity(), SCREENS[position]));
				}
			}
		});
		return lv;
	}
}
