/*
 * Shows the user's points balance and a paged history of point changes for one store. onCreate
 * first fetches the user's stores: with several it shows a store picker, with exactly one it uses
 * that store, and with none it loads nothing. Once a store is set in storeid, getData fetches a
 * history page for it, replaces or appends to historys (the list behind MyPointsAdp) and then
 * shows the balance. The title's right button opens MyExchangeListActivity with whatever storeid
 * holds, and the rule row opens PointsRuleActivity.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.SupportActivity;
import com.obvivio.modular.mine.adp.MyPointsAdp;
import com.obvivio.modular.mine.adp.MypointsStoreAdp;
import com.obvivio.modular.mine.model.MyPointsMoblie;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 * 
 */
public class MyPoints extends AbActivity
		implements
			AbPullToRefreshView.OnFooterLoadListener,
			AbPullToRefreshView.OnHeaderRefreshListener {

	// 返回
	private ImageView points_image_back;

	private TextView point_tv_mine;
	private ImageView point_iv_mine;
	private ImageView point_iv_record;
	private TextView point_tv_recordcontent;
	RelativeLayout point_iv_rule;

	private AbPullToRefreshView mypoints_ptrv;
	private ListView lv_mypoint;

	/**
	 * Backing list shared with MyPointsAdp. It is changed in place and the adapter notified; the
	 * field is assigned only once, in bindViews.
	 */
	private List<MyPointsMoblie.MyPointsHistory> historys;
	private MyPointsAdp pointsAdp;

	private MyPointsMoblie moblie;

	TextView textView;
	// dialog
	private List<MyStoreInforMoblie> stores;

	/**
	 * Next history page for a footer load. It resets to 2 whenever a reply replaces the list with
	 * page 1 and rises by one for each non-empty appended page, so after pages 1, 2 and 3 it is 4.
	 * An empty page leaves it unchanged and shows a toast.
	 */
	int ipage = 2;

	/**
	 * Store whose points are shown. It stays null until the store reply or the picker sets it, and
	 * is sent as is by getData and by the exchange-list button.
	 */
	private String storeid;

	private AbSampleDialogFragment carChoiceDiaglog;
	private ListView dialog_lv;
	private MypointsStoreAdp supportChoiceAdp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mypoints);
		bindViews();
		intoTitle();
		// Points can't be requested before a store is known, so the store reply is what starts the
		// first getData.
		getStoreInfor();
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("积分管理");
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPoints.this,
						MyExchangeListActivity.class);
				// Passes the current store, which is null if the button is tapped before a store
				// has been set.
				intent.putExtra("storeid", storeid);
				startActivity(intent);
			}
		});
		title_fragment.setRightText("兑换码列表");
	}

	// 获取门店信息

	private void getStoreInfor() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://shop.example/meijiarun/mystore", params,
				new HttpListener(this) {

					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(SupportActivity.class.toString(), "getCarsInfor"
								+ jsonString);
						stores = gson.fromJson(jsonString,
								new TypeToken<List<MyStoreInforMoblie>>() {

								}.getType());
						// More than one store needs a choice, and exactly one is used at once. An
						// empty list leaves storeid null and the history empty.
						if (stores.size() > 1) {
							intoDialog();
						} else if (stores.size() > 0) {
							storeid = stores.get(0).getStoreid();
							getData(1, 0);
						}
					}
				});
	}

	private void bindViews() {

		points_image_back = (ImageView) findViewById(R.id.points_image_back);
		point_tv_mine = (TextView) findViewById(R.id.point_tv_mine);
		point_iv_mine = (ImageView) findViewById(R.id.point_iv_mine);
		point_iv_record = (ImageView) findViewById(R.id.point_iv_record);
		point_iv_rule = (RelativeLayout) findViewById(R.id.point_iv_rule);
		point_tv_recordcontent = (TextView) findViewById(R.id.point_tv_recordcontent);
		mypoints_ptrv = (AbPullToRefreshView) findViewById(R.id.mypoints_ptrv);
		lv_mypoint = (ListView) findViewById(R.id.lv_mypoint);

		mypoints_ptrv.setOnFooterLoadListener(this);
		mypoints_ptrv.setOnHeaderRefreshListener(this);

		historys = new ArrayList<MyPointsMoblie.MyPointsHistory>();
		pointsAdp = new MyPointsAdp(historys, this);
		lv_mypoint.setAdapter(pointsAdp);

		point_iv_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPoints.this,
						PointsRuleActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 显示选择门店弹出框
	 */
	private void intoDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_support_choiccar, null, false);
		carChoiceDiaglog = AbDialogUtil.showDialog(view,
				R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) view.findViewById(R.id.dialog_support_choice_lv);
		// The picker can't be dismissed without choosing, since with several stores it is the only
		// path to a store id.
		carChoiceDiaglog.setCancelable(false);
		supportChoiceAdp = new MypointsStoreAdp(this, stores);
		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses the picker, then loads page 1 of the chosen store in replace mode.
				carChoiceDiaglog.dismiss();
				storeid = stores.get(position).getStoreid();
				getData(1, 0);

			}
		});
	}

	/**
	 * type is the mode: 0 replaces the list for a newly set store, 1 replaces it after a pull-down
	 * and ends the header animation, and 2 appends the requested page and ends the footer
	 * animation.
	 */
	private void getData(final int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", storeid);
		params.put("page", page);
		Request.Post("http://shop.example/meijiarun/mypoints", params,
				new HttpListener(this) {

					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(MyPointsMoblie.MyPointsHistory.class.toString(), "getData"
								+ jsonString);
						moblie = gson.fromJson(jsonString, MyPointsMoblie.class);
						List<MyPointsMoblie.MyPointsHistory> lists = moblie.getPointhistorys();
						switch (type) {
							case 0 :
								historys.clear();
								historys.addAll(lists);
								pointsAdp.notifyDataSetChanged();
								ipage = 2;
								break;
							case 1 :
								historys.clear();
								historys.addAll(lists);
								pointsAdp.notifyDataSetChanged();
								ipage = 2;
								mypoints_ptrv.onHeaderRefreshFinish();
								break;
							case 2 :
								if (lists.size() > 0) {
									ipage++;
									historys.addAll(lists);
									pointsAdp.notifyDataSetChanged();
								} else {
									ToastToThing.toastToSome(MyPoints.this,
											"再怎么加载也没有了");
								}
								mypoints_ptrv.onFooterLoadFinish();
								break;
						}
						// The balance is refreshed from every successful reply, whatever the mode;
						// a balance of 120 reads 当前积分120分.
						point_tv_mine.setText("当前积分" + moblie.getMypoints() + "分");
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getData(1, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Asks for page ipage, which only advances once that page comes back non-empty.
		getData(ipage, 2);
	}

}
