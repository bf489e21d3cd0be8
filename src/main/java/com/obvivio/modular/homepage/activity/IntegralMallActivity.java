/*
 * Lists points-mall goods for one of the user's stores in a pull-to-refresh grid and opens a goods
 * detail page on tap. At start it fetches the user's stores. With one store it loads that store's
 * first page; with several it shows a dialog that can't be cancelled until a store is picked; with
 * none it loads nothing. getintegrallist handles the first load, pull-down refresh and pull-up
 * paging, and shares the list, the adapter and the next-page counter ipage.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.IntegralMallBaseAdapter;
import com.obvivio.modular.homepage.moblie.IntegralMallMoblie;
import com.obvivio.modular.mine.adp.MypointsStoreAdp;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class IntegralMallActivity extends AbActivity implements
		OnFooterLoadListener, OnHeaderRefreshListener {

	GridView gv_integral;
	/**
	 * The adapter holds this same list object, so later updates must use clear and addAll rather
	 * than assign a new list.
	 */
	List<IntegralMallMoblie> list = new ArrayList<IntegralMallMoblie>();
	IntegralMallBaseAdapter myBaseAdapter;
	AbPullToRefreshView intergral_ptrv;
	/**
	 * Next page to request on pull-up. Page 1 is loaded first, so it starts at 2 and rises only
	 * when a page returns items.
	 */
	protected int ipage = 2;
	private List<MyStoreInforMoblie> stores;
	/**
	 * The store chosen in getStoreInfor or the dialog. It is sent with every goods request and
	 * passed to the detail page.
	 */
	private String storeid;
	private AbSampleDialogFragment carChoiceDiaglog;
	private ListView dialog_lv;
	private MypointsStoreAdp supportChoiceAdp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_integral_mall);
		intoTitle();
		// Replaces the field's list before the adapter is built, so the adapter and the click
		// handler both see this object.
		list = new ArrayList<IntegralMallMoblie>();
		gv_integral = (GridView) findViewById(R.id.intergral_gv_food);
		intergral_ptrv = (AbPullToRefreshView) findViewById(R.id.intergral_ptrv);
		intergral_ptrv.setOnFooterLoadListener(this);
		intergral_ptrv.setOnHeaderRefreshListener(this);
		myBaseAdapter = new IntegralMallBaseAdapter(this, list);
		gv_integral.setAdapter(myBaseAdapter); // 给GridView绑定适配器
		gv_integral.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转商品详情
				Intent intent = new Intent(IntegralMallActivity.this,
						CommodityDetalis.class);
				// The detail page is told these are points goods and gets the store id, which is
				// still null if no store has been chosen.
				intent.putExtra("type", CommodityDetalis.ISINTEGRAL);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("imageurl", list.get(position).getImgUrl());
				intent.putExtra("storeid", storeid);
				startActivity(intent);
			}
		});
		getStoreInfor();
	}

	/** 界面标题 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("积分商城");
	}
	
	/** 获取我的门店信息 */
	private void getStoreInfor() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://api.shop.example/meijiarun/mystore", params,
				new HttpListener(this) {
					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(SupportActivity.class.toString(), "getCarsInfor"
								+ jsonString);
						stores = gson
								.fromJson(
										jsonString,
										new TypeToken<List<MyStoreInforMoblie>>() {
										}.getType());
						// Branches on store count: none leaves the grid empty, one is used
						// directly, and more than one needs a user choice.
						if (stores != null && stores.size() > 0) {
							if (stores.size() > 1) {
								intoDialog();
							} else {
								storeid = stores.get(0).getStoreid();
								getintegrallist(1, 0);
							}
						}
					}
				});
	}

	/** 门店选择 */
	private void intoDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_support_choiccar, null, false);
		carChoiceDiaglog = AbDialogUtil.showDialog(contentView,
				R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) contentView
				.findViewById(R.id.dialog_support_choice_lv);
		// The dialog can't be cancelled, so the user must pick a store before any goods are
		// requested.
		carChoiceDiaglog.setCancelable(false);
		supportChoiceAdp = new MypointsStoreAdp(this, stores);
		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 选中门店后加载该门店的积分商品
				carChoiceDiaglog.dismiss();
				// The position indexes stores directly, since the dialog adapter was built from
				// that same list.
				storeid = stores.get(position).getStoreid();
				getintegrallist(1, 0);
			}
		});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down always reloads page 1 and replaces the whole list.
		getintegrallist(1, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getintegrallist(ipage, 2);
	}

	/**
	 * 请求积分商城接口
	 * 
	 * @param page
	 *            页码
	 * @param type
	 *            0刚进入 1刷新 2加载
	 */
	public void getintegrallist(final int page, final int type) {
		// Sends the current storeid with the page number. The reply is a JSON array of goods,
		// parsed with a TypeToken.
		AbRequestParams params = new AbRequestParams();
		params.put("storeid", storeid);
		params.put("page", page);
		Request.Post("http://api.shop.example/meijiarun/pointsmall", params, new HttpListener(this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(),
						"getintegrallist" + jsonString);
				List<IntegralMallMoblie> lists = gson
						.fromJson(
								jsonString,
								new TypeToken<List<IntegralMallMoblie>>() {
								}.getType());
				// Types 0 and 1 both replace the list and reset ipage to 2, and type 1 also ends
				// the header spinner; type 2 appends. Example: after the first load ipage is 2; a
				// pull-up that returns items loads page 2 and sets ipage to 3, while an empty page
				// shows a toast and keeps ipage at 2.
				switch (type) {
				case 0:
					list.clear();
					list.addAll(lists);
					myBaseAdapter.notifyDataSetChanged();
					ipage = 2;
					break;
				case 1:
					list.clear();
					list.addAll(lists);
					myBaseAdapter.notifyDataSetChanged();
					ipage = 2;
					intergral_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					if (lists.size() > 0) {
						ipage++;
						list.addAll(lists);
						myBaseAdapter.notifyDataSetChanged();
					} else {
						ToastToThing.toastToSome(IntegralMallActivity.this,
								"再怎么加载也没有了");
					}
					// The footer spinner is ended whether or not items came back.
					intergral_ptrv.onFooterLoadFinish();
					break;
				default:
					break;
				}
			}
		});
	}
	
	

}
