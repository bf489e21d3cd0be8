/*
 * Shows the reservation history of one chosen store with pull-to-refresh paging. onCreate sets up
 * the list and adapter, then fetches the user's stores. When the stores arrive, a store choice
 * dialog opens that cannot be cancelled. Picking a store records storeid and starts the first load
 * through getReservationList, which the header refresh and footer load also call. Every history
 * request sends the recorded storeid, so the list fills only after a store is chosen.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.ReservationAdp;
import com.obvivio.modular.homepage.moblie.ReservationMoblie;
import com.obvivio.modular.mine.adp.MypointsStoreAdp;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ReservationHistory extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener ,AbPullToRefreshView.OnHeaderRefreshListener{
	
	private AbSampleDialogFragment carChoiceDiaglog;//门店选择对话框
	
	private AbPullToRefreshView latest_ptrv;
	private ListView latest_lv;
	
	/**
	 * Adapter for the store choices in the dialog, separate from reservationAdp, which drives the
	 * history list.
	 */
	private MypointsStoreAdp supportChoiceAdp;
	private ReservationAdp reservationAdp;
	private ListView dialog_lv;
	
	private List<MyStoreInforMoblie> stores;
	private List<ReservationMoblie> reservatios;
	/**
	 * Null until a store is picked in the dialog; a refresh or footer load reads it as it stands
	 * at that moment.
	 */
	private String storeid;//记录要查询的门店id
	/**
	 * Next page for a footer load. It starts at 0 and is set to 2 only by a successful first load
	 * or refresh, so a footer load before that asks for page 0.
	 */
	private int ipage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_latest);
		intoTitle();
		intoView();
		// The list and adapter are created before getStoreInfor, so they already exist when a
		// selection in the dialog triggers a load.
		reservatios = new ArrayList<ReservationMoblie>();
		reservationAdp = new ReservationAdp(reservatios,ReservationHistory.this);
		latest_lv.setAdapter(reservationAdp);
		getStoreInfor();
	}
	/**
	 * 关联门店
	 */
	private void getStoreInfor() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://api.example/app/mystore", params, new HttpListener(ReservationHistory.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(SupportActivity.class.toString(), "getCarsInfor"+jsonString);
				// stores is replaced by the parsed response and then handed to the dialog adapter;
				// clicks in the dialog index into this same list.
				stores = gson.fromJson(jsonString, new TypeToken<List<MyStoreInforMoblie>>(){}.getType());
				intoDialog();
			}
		});
	}
	/**
	 * 弹出门店选择对话框
	 */
	private void intoDialog() {
		View view = LayoutInflater.from(ReservationHistory.this).inflate(R.layout.dialog_support_choiccar, null,false);
		carChoiceDiaglog = AbDialogUtil.showDialog(view,
				R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView)view.findViewById(R.id.dialog_support_choice_lv);
		// The dialog cannot be cancelled, so the only way forward is to pick a store, which is
		// what sets storeid.
		carChoiceDiaglog.setCancelable(false);
		supportChoiceAdp = new MypointsStoreAdp(ReservationHistory.this, stores);
		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// storeid must be set before getReservationList runs, because the request reads
				// it.
				carChoiceDiaglog.dismiss();
				storeid = stores.get(position).getStoreid();
				getReservationList(1 , 0);
				
			}
		});
	}
	private void intoView() {
		latest_ptrv = (AbPullToRefreshView) findViewById(R.id.latest_ptrv);
		latest_lv = (ListView) findViewById(R.id.latest_lv);
		latest_ptrv.setOnHeaderRefreshListener(this);;
		latest_ptrv.setOnFooterLoadListener(this);;
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("预约历史");
		
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getReservationList(1 , 1);
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getReservationList(ipage , 2);
	}
	
	
	/**
	 * 预约历史
	 * 
	 * @param page
	 *            分页加载页数
	 * @param type
	 *            0 初次加载 1 下拉刷新 2 加载更多
	 */
	private void getReservationList(int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", storeid);
		params.put("page", page);
		Request.Post("http://api.example/app/appointmenthistory", params, new HttpListener(ReservationHistory.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(), "supportList"+jsonString);
				List<ReservationMoblie> lists = gson.fromJson(jsonString, new TypeToken<List<ReservationMoblie>>(){}.getType());
				// Types 0 and 1 replace the list, and type 1 also closes the header spinner. Type
				// 2 appends a non-empty page and moves ipage on, e.g. from 2 to 3. For an empty
				// page it shows a toast and leaves ipage unchanged.
				switch (type) {
				case 0:
					reservatios .clear();
					reservatios .addAll(lists);
					reservationAdp.notifyDataSetChanged();
					ipage = 2;
					break;
				case 1:
					reservatios .clear();
					reservatios .addAll(lists);
					reservationAdp.notifyDataSetChanged();
					ipage = 2;
					latest_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					if(lists.size() > 0){
						ipage++;
						reservatios .addAll(lists);
						reservationAdp.notifyDataSetChanged();
					}else{
						ToastToThing.toastToSome(ReservationHistory.this, "再怎么加载也没有了");
					}
					latest_ptrv.onFooterLoadFinish();
					break;
				}
			}
		});
	}
}
