/*
 * Shows the signed-in user's page: it inflates fragment_mine and embeds SelectitemFragment into
 * mine_ll through the child fragment manager. It fills the photo, nickname and phone from
 * MyApplication's static login state and opens a separate activity for each tapped entry. Order
 * matters: onCreate queues the child transaction before any view exists, and onViewCreated binds
 * the widgets. onStart reads MyApplication.inforMoblie on every start and sends the host
 * MainActivity to its home page when that is null. The fragment itself is the click listener,
 * dispatching in onClick by view id.
 */
package com.obvivio.modular.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.util.AbViewUtil;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.activity.EvaluationActivity;
import com.obvivio.modular.mine.activity.MineInforActivity;
import com.obvivio.modular.mine.activity.MyOrderActivity;
import com.obvivio.modular.mine.activity.MyPoints;
import com.obvivio.modular.mine.activity.SettingActivity;
import com.obvivio.modular.mine.activity.ShoppingCartActivity;
import com.obvivio.tool.ImageLoadUtils;

public class MineFragment extends AbFragment implements View.OnClickListener {

	/**
	 * Root returned by onCreateView; in onViewCreated the same view arrives as a parameter, which
	 * shadows this field there.
	 */
	View view;
	private ImageButton mine_ib_information;
	private ImageButton mine_ib_setting;
	private Button mine_btn_shopping;
	private Button mine_btn_integral;
	private Button mine_btn_evaluate;
	private Button mine_btn_order;
	private TextView mine_tv_name;
	private TextView mine_tv_phone;
	private RelativeLayout mine_rl_title;
	private ImageView mine_iv_photo;
	private RelativeLayout mine_rl_top;
	SelectitemFragment selectitemFragment;
	private LinearLayout mine_ll;
	private LinearLayout mine_rl_second;
	private Button mine_bt_more;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Inflated with no parent, so the layout_ attributes on the XML root are not applied
		// against container.
		view = inflater.inflate(R.layout.fragment_mine, null, false);

		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		bindViews(view);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Looks up every widget by id and registers this fragment as the click listener for the four
	 * buttons, the settings button and the top area. It then resizes the title bar.
	 */
	private void bindViews(View view) {

		mine_rl_title = (RelativeLayout) view.findViewById(R.id.mine_rl_title);
		mine_ib_information = (ImageButton) view
				.findViewById(R.id.mine_ib_information);
		mine_ib_setting = (ImageButton) view.findViewById(R.id.mine_ib_setting);
		mine_rl_top = (RelativeLayout) view.findViewById(R.id.mine_rl_top);
		mine_iv_photo = (ImageView) view.findViewById(R.id.mine_iv_photo);
		mine_tv_name = (TextView) view.findViewById(R.id.mine_tv_name);
		mine_tv_phone = (TextView) view.findViewById(R.id.mine_tv_phone);
		mine_bt_more = (Button) view.findViewById(R.id.mine_bt_more);
		mine_rl_second = (LinearLayout) view.findViewById(R.id.mine_rl_second);

		mine_btn_shopping = (Button) view.findViewById(R.id.mine_btn_shopping);
		mine_btn_integral = (Button) view.findViewById(R.id.mine_btn_integral);
		mine_btn_evaluate = (Button) view.findViewById(R.id.mine_btn_evaluate);
		mine_btn_order = (Button) view.findViewById(R.id.mine_btn_order);

		mine_btn_order.setOnClickListener(this);
		mine_btn_shopping.setOnClickListener(this);
		mine_btn_integral.setOnClickListener(this);
		mine_btn_evaluate.setOnClickListener(this);
		mine_btn_order.setOnClickListener(this);
		mine_ib_setting.setOnClickListener(this);
		mine_rl_top.setOnClickListener(this);

		mine_ll = (LinearLayout) view.findViewById(R.id.mine_ll);

		// Title bar is full width, and its height is the value 100 scaled by AbViewUtil for the
		// current screen.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AbViewUtil.scaleValue(getActivity(), 100));
		mine_rl_title.setLayoutParams(linearParams);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before the view exists. The child fragment manager puts the menu into
		// R.id.mine_ll of this fragment's own view once that view is created.
		selectitemFragment = new SelectitemFragment();
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.
				beginTransaction();
		mFragmentTransaction.replace(R.id.mine_ll, selectitemFragment);
		// The back-stack name is Class.toString, e.g. "class
		// com.obvivio.modular.mine.fragment.SelectitemFragment". The entry is in the child
		// manager, which Back does not pop, so the menu stays.
		mFragmentTransaction.addToBackStack(selectitemFragment.getClass().toString());
		mFragmentTransaction.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
		if(MyApplication.inforMoblie!=null){//登录后显示信息
			getmininfor();
		}else{//未登录显示归首页
			// The cast assumes the host is MainActivity; any other host activity throws
			// ClassCastException here.
			MainActivity activity = (MainActivity) getActivity();
			activity.toHomepage();
		}
	}

	private void getmininfor() {
		// A new loader is made on each call and puts the image at the user's head URL into
		// mine_iv_photo.
		ImageLoadUtils imageLoader = new ImageLoadUtils(getActivity());
		imageLoader.display(mine_iv_photo, MyApplication.inforMoblie.getHeadUrl(),
				0);
		// String concatenation turns a null user name into the text 昵称:null. The phone number
		// comes from MyApplication.loginPhoneNum, not from inforMoblie.
		mine_tv_name.setText("昵称:"+MyApplication.inforMoblie.getUserName());
		mine_tv_phone.setText("手机号:"+MyApplication.loginPhoneNum);
	}

	@Override
	public void onClick(View v) {
		// Ids map to screens as follows: mine_btn_shopping opens MyOrderActivity,
		// mine_btn_integral opens ShoppingCartActivity, mine_btn_evaluate opens MyPoints and
		// mine_btn_order opens EvaluationActivity; any other id does nothing.
		switch (v.getId()) {
		case R.id.mine_ib_setting:// 点击进入设置界面
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_rl_top:// 点击进入个人基本信息 界面
			Intent intent1 = new Intent(getActivity(), MineInforActivity.class);
			// The info screen gets the phone, the current user object and TYPE_SET under the keys
			// phone, mineinfor and type.
			intent1.putExtra("phone", MyApplication.loginPhoneNum);
			intent1.putExtra("mineinfor", MyApplication.inforMoblie);
			intent1.putExtra("type", MineInforActivity.TYPE_SET);
			startActivity(intent1);
			break;
		case R.id.mine_btn_shopping:// 我的订单
			Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);

			startActivity(intent2);
			break;
		case R.id.mine_btn_integral:// 购物车
			Intent intent3 = new Intent(getActivity(), ShoppingCartActivity.class);

			startActivity(intent3);
			break;

		case R.id.mine_btn_evaluate:// 积分
			Intent intent4 = new Intent(getActivity(), MyPoints.class);

			startActivity(intent4);
			break;

		case R.id.mine_btn_order:// 评价
			Intent intent5 = new Intent(getActivity(), EvaluationActivity.class);

			startActivity(intent5);
			break;


		default:
			break;
		}
	}

}
