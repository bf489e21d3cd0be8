/*
 * Shows the user's cars registered at a store, one car's details at a time, and lets the user
 * edit, delete or add a car or open its maintenance records. Each onStart fetches the user's
 * stores from the server, each store carrying its own car list. The chosen store is kept by index
 * in thisposition, and a dialog asks for it when there are several. setUi copies a store's cars
 * into the shared moblies list, rebinds the horizontal car strip and fills the text views from one
 * car, whose index potion then drives edit and delete.
 */
package com.obvivio.modular.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.obvivio.modular.homepage.activity.TestingServices;
import com.obvivio.modular.mine.adp.MyCarInforsAdp;
import com.obvivio.modular.mine.adp.MypointsStoreAdp;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.view.HorizontaScrollViewFragment;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱车
 */
public class MyCarActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Buttons and detail views; setUi fills the car_tv_ views except car_tv_baoyangrecord, which
	 * is clickable like mine_il_car_setting.
	 */
	private TextView mine_il_car_setting, car_tv_name, car_tv_number,
			car_tv_time, car_tv_color, car_tv_engine, car_tv_pailiang,
			car_tv_jia, car_tv_alertnumber, car_tv_nextyear,
			car_tv_nextannualyear, car_tv_baoxianyear, car_tv_baoyangrecord;
	private AbPullToRefreshView mine_rl_ptrv;
	LinearLayout mine_ll_carin_add;
	private LinearLayout mine_ll_delete;
	// 横向滚动视图
	private HorizontaScrollViewFragment car_rv;
	// 适配器
	MyCarInforsAdp carInforsAdp;
	// 车的信息列表
	private List<MycarInforMoblie> moblies;
	// 选中的位置
	private int potion;

	// 门店列表
	private List<MyStoreInforMoblie> stores;
	/**
	 * Index into stores of the chosen store, -1 before any choice; it survives reloads in onStart,
	 * and the edit, delete and records actions index stores with it directly.
	 */
	private int thisposition = -1;
	/**
	 * Store id taken in the store dialog's click; storeid and storename are set on the reload path
	 * instead.
	 */
	String mendianid;
	// 当前门店名称
	String storename;
	// 当前门店ID
	String storeid;
	/* 门店列表弹出框 */
	private MypointsStoreAdp supportChoiceAdp;
	private ListView dialog_lv;
	// 门店选择器
	private AbSampleDialogFragment carChoiceDiaglog;

	/**
	 * bindViews must run before anything calls setUi, since it creates the moblies list and finds
	 * car_rv; the data request waits for onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mine_mycar);
		bindViews();
		intoTitle();
	};

	/**
	 * onStart runs whenever the activity becomes visible again, so the stores and their cars are
	 * fetched afresh each time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getStoreInfor();
	}

	/**
	 * 标题栏
	 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("我的爱车");
		// The right title action opens the testing services screen and does not depend on the
		// chosen store or car.
		title_fragment.setRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarActivity.this,
						TestingServices.class);
				startActivity(intent);
			}
		});
		title_fragment.setRightText("恒安专属检测");
	}

	/**
	 * 获取门店数据
	 */
	private void getStoreInfor() {
		// Posts the logged-in user's id; the response is a JSON array of stores, each with its own
		// car list, which Gson parses into stores.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://api.example/app/mystore", params,
				new HttpListener(MyCarActivity.this) {
					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(SupportActivity.class.toString(), "getCarsInfor"
								+ jsonString);
						stores = gson.fromJson(jsonString,
								new TypeToken<List<MyStoreInforMoblie>>() {
								}.getType());
						// Each load shows a store's first car, so the actions act on it.
						potion = 0;
						// thisposition keeps the store chosen earlier, so a reload reuses it
						// without asking again. -1 means no store has been chosen yet; a store
						// gone from the list is chosen again, and its cars are no longer shown.
						if (thisposition >= stores.size()) {
							// Example: store 2 was chosen and the reload returns two stores, so 2
							// >= 2 resets the choice and empties the car strip, and the branch
							// below then opens the dialog.
							thisposition = -1;
							setUi(new ArrayList<MycarInforMoblie>(), 0);
						}
						// A kept choice is shown again from its first car, matching potion reset
						// to 0 above.
						if (thisposition != -1) {
							storeid = stores.get(thisposition).getStoreid();
							storename = stores.get(thisposition)
									.getStoreName();
							setUi(stores.get(thisposition).getMoblies(), 0);
						} else {
							// Several stores need the dialog, exactly one is chosen at once, and
							// with no stores nothing is chosen and thisposition stays -1.
							if (stores.size() > 1) {
								intoDialog();
							} else if (stores.size() > 0) {
								thisposition = 0;
								setUi(stores.get(0).getMoblies(), 0);
							}
						}
					}
				});
	}

	/**
	 * 创建门店选择弹出框
	 */
	private void intoDialog() {

		// Builds the store picker over the same stores list; it cannot be cancelled, so the user
		// must pick a store before any cars are shown.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_support_choiccar, null,
				false);
		carChoiceDiaglog = AbDialogUtil.showDialog(view,
				R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) view.findViewById(R.id.dialog_support_choice_lv);
		carChoiceDiaglog.setCancelable(false);

		supportChoiceAdp = new MypointsStoreAdp(MyCarActivity.this, stores);

		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carChoiceDiaglog.dismiss();
				// The pick becomes the kept choice, so later reloads in onStart skip the dialog
				// while the index is still in range.
				thisposition = position;
				mendianid = stores.get(position).getStoreid();
				// potion is not reset here; the reload that opened the dialog already set it to 0.
				setUi(stores.get(position).getMoblies(), 0);
			}
		});
	}

	/**
	 * 设置界面
	 * 
	 * @param inforMoblies 新的车辆列表，为 null 时沿用当前列表
	 * @param index 要显示的车辆位置
	 */
	protected void setUi(List<MycarInforMoblie> inforMoblies, int index) {
		// A non-null list replaces the cars: its contents are copied into the existing moblies
		// list and a new adapter is handed to the strip. A null list keeps the cars and only
		// switches the displayed one.
		if (inforMoblies != null) {
			moblies.clear();
			moblies.addAll(inforMoblies);
			carInforsAdp = new MyCarInforsAdp(this, moblies);
			car_rv.setFixedAdp(carInforsAdp, 35f, 0f);
			carInforsAdp.notifyDataSetChanged();
		}
		// With no cars the text views keep their previous text; index must be below
		// moblies.size(), which callers meet by passing 0 or a strip position.
		if (moblies.size() > 0) {
			System.out.println("===点击=======" + index);
			MycarInforMoblie inforMoblie = moblies.get(index);
			car_tv_name.setText(inforMoblie.getManufactor());
			car_tv_number.setText(inforMoblie.getPlateNumber());
			car_tv_time.setText(inforMoblie.getModel());
			car_tv_color.setText(inforMoblie.getColour());
			car_tv_engine.setText(inforMoblie.getTrip());
			car_tv_pailiang.setText(inforMoblie.getOutput());
			car_tv_jia.setText(inforMoblie.getChariotest());
			car_tv_alertnumber.setText(inforMoblie.getMileage());
			car_tv_nextyear.setText(inforMoblie.getMaintenance());
			car_tv_nextannualyear.setText(inforMoblie.getVerification());
			car_tv_baoxianyear.setText(inforMoblie.getInsurance());

		}
	}

	/**
	 * 关联布局文件的控件
	 */
	private void bindViews() {
		// The maintenance-record text is clickable and is handled in onClick like the other
		// buttons.
		car_tv_baoyangrecord = (TextView) findViewById(R.id.car_tv_baoyangrecord);
		car_tv_baoyangrecord.setOnClickListener(this);
		mine_rl_ptrv = (AbPullToRefreshView) findViewById(R.id.mine_rl_ptrv);
		mine_ll_carin_add = (LinearLayout) findViewById(R.id.mine_ll_carin_add);
		mine_il_car_setting = (TextView) findViewById(R.id.mine_il_car_setting);
		mine_ll_delete = (LinearLayout) findViewById(R.id.mine_ll_delete);
		car_tv_name = (TextView) findViewById(R.id.car_tv_name);
		car_tv_number = (TextView) findViewById(R.id.car_tv_number);
		car_tv_time = (TextView) findViewById(R.id.car_tv_time);
		car_tv_color = (TextView) findViewById(R.id.car_tv_color);
		car_tv_engine = (TextView) findViewById(R.id.car_tv_engine);
		car_tv_pailiang = (TextView) findViewById(R.id.car_tv_pailiang);
		car_tv_jia = (TextView) findViewById(R.id.car_tv_jia);
		car_tv_alertnumber = (TextView) findViewById(R.id.car_tv_alertnumber);
		car_tv_nextyear = (TextView) findViewById(R.id.car_tv_nextyear);
		car_tv_nextannualyear = (TextView) findViewById(R.id.car_tv_nextannualyear);
		car_tv_baoxianyear = (TextView) findViewById(R.id.car_tv_baoxianyear);
		car_rv = (HorizontaScrollViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.car_rv);
		mine_ll_carin_add.setOnClickListener(this);
		mine_il_car_setting.setOnClickListener(this);
		mine_ll_delete.setOnClickListener(this);
		// Both pull gestures are off, and the header listener only ends a refresh so the view
		// never stays in its refreshing state.
		mine_rl_ptrv.setLoadMoreEnable(false);
		mine_rl_ptrv.setPullRefreshEnable(false);
		mine_rl_ptrv
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						mine_rl_ptrv.onHeaderRefreshFinish();
					}
				});
		// Created once here and reused by setUi, which clears and refills it rather than replacing
		// it.
		moblies = new ArrayList<MycarInforMoblie>();
		car_rv.setGridViewItem(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the tapped car from the current list, then records it as the target of
				// edit and delete.
				setUi(null, position);
				potion = position;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_ll_carin_add:
			Intent intent = new Intent(getActivity(), AddCar.class);
			startActivity(intent);
			break;
		case R.id.mine_il_car_setting:
			// Edit reuses AddCar with the shown car and its store, and relies on thisposition
			// naming a store whenever cars are listed.
			if (moblies != null && moblies.size() > 0) {
				Intent intenta = new Intent(getActivity(), AddCar.class);
				intenta.putExtra("carinfo", moblies.get(potion));
				intenta.putExtra("storeid", stores.get(thisposition)
						.getStoreid());
				intenta.putExtra("storename", stores.get(thisposition)
						.getStoreName());
				startActivity(intenta);
			}
			break;
		case R.id.mine_ll_delete:
			// Deletion starts only when a car is listed; the request removes the car at potion.
			if (moblies != null && moblies.size() > 0) {
				deteleCar();
			}
			break;
		case R.id.car_tv_baoyangrecord:// 保养记录
			// Without a chosen store there is no store id to send, so the tap is ignored.
			if (thisposition == -1)
				break;
			Intent intent3 = new Intent(this, BaoYangRecordActivity.class);
			intent3.putExtra("storeid", stores.get(thisposition).getStoreid());
			// The plate number is read from the text view, so it names the car last shown by
			// setUi.
			intent3.putExtra("plateNumber", car_tv_number.getText().toString());
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除车辆
	 */
	private void deteleCar() {
		// Identifies the car by user, chosen store and the plate number of the car at potion; the
		// local list changes only after the server reports success.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", stores.get(thisposition).getStoreid());
		params.put("plateNumber", moblies.get(potion).getPlateNumber());
		Request.Post("http://api.example/app/delstorecar", params,
				new HttpListener(getActivity()) {
					@Override
					public void success(String jsonString, Gson gson) {
						// Removes the car locally instead of reloading the stores, then shows the
						// first remaining car.
						moblies.remove(potion);
						carInforsAdp.notifyDataSetChanged();
						if (moblies.size() > 0) {
							potion =0;
							setUi(null, 0);
						} else {
							// 用空车辆信息清空界面显示
							moblies.add(new MycarInforMoblie());
							// setUi fills the views only when the list is non-empty, so a blank
							// car is shown to blank them and is then removed, leaving the list
							// empty.
							setUi(null, 0);
							moblies.clear();
						}

					}
				});
	}

	/**
	 * Returns this activity as the Context for intents and HTTP listeners.
	 */
	private Context getActivity() {
		return this;
	}

}
