/*
 * Lists the logged-in user's orders in one of three states, chosen by a radio tab, and loads them
 * page by page into MyOrderListAdp. Every fetch goes through getData, which records the requested
 * state in thisUrlType, tells the adapter which row kind to draw and posts the request. Its reply
 * either replaces the list or appends to it, depending on the mode argument. onStart reloads page
 * 1 of the current state each time the screen becomes visible. Tapping a row opens
 * MyOrderDetailsAcitivity with that row's order number, evaluation flag and store id, plus the
 * current state.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommoditySelectionActivity;
import com.obvivio.modular.mine.adp.MyOrderListAdp;
import com.obvivio.modular.mine.model.MyOrderMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AbActivity
		implements
			AbPullToRefreshView.OnFooterLoadListener,
			AbPullToRefreshView.OnHeaderRefreshListener {

	private RadioGroup order_rg_tab;
	private ListView order_lv;
	private AbPullToRefreshView order_ptrv;
	private List<MyOrderMoblie> lists;
	private MyOrderListAdp listAdp;

	// 判断当前item种类
	public static final int TYPE_UNPAY = 1;
	public static final int TYPE_PAY = 2;
	public static final int TYPE_COMPLETE = 3;

	/**
	 * State of the most recent getData call. It starts at TYPE_UNPAY, is passed to the details
	 * screen on item click and is compared with each tab-switch reply so stale replies can be
	 * dropped.
	 */
	private int thisUrlType;

	/**
	 * Next page to ask for on a footer load. Any reply that replaces the list resets it to 2,
	 * since page 1 is then shown, and each non-empty appended page moves it on by one. After pages
	 * 1 and 2 it is 3; an empty page leaves it unchanged.
	 */
	int ipage = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_order);
		bindViews();
		intoTitle();

		thisUrlType = TYPE_UNPAY;
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("我的订单");
	}

	@Override
	protected void onStart() {
		super.onStart();
		getData(1, 0, thisUrlType);
	}

	private void bindViews() {
		order_rg_tab = (RadioGroup) findViewById(R.id.order_rg_tab);
		order_lv = (ListView) findViewById(R.id.order_lv);
		order_ptrv = (AbPullToRefreshView) findViewById(R.id.order_ptrv);

		order_ptrv.setOnFooterLoadListener(this);
		order_ptrv.setOnHeaderRefreshListener(this);

		// 上拉加载和下拉刷新默认关闭
		order_ptrv.setLoadMoreEnable(false);
		order_ptrv.setPullRefreshEnable(false);

		lists = new ArrayList<MyOrderMoblie>();
		listAdp = new MyOrderListAdp(lists, this);
		order_lv.setAdapter(listAdp);
		// Placeholder row kind only, because every getData call overrides it with the requested
		// state.
		listAdp.setType(TYPE_PAY);

		order_rg_tab
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Each tab reloads page 1 in replace mode; an id not listed here is
						// ignored.
						switch (checkedId) {
							case R.id.order_rb_unpaid :
								getData(1, 0, TYPE_UNPAY);
								break;
							case R.id.order_rb_paid :
								getData(1, 0, TYPE_PAY);
								break;
							case R.id.order_rb_complete :
								getData(1, 0, TYPE_COMPLETE);
								break;
						}
					}
				});

		order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MyOrderActivity.this,
						MyOrderDetailsAcitivity.class);
				// The current tab, not a field of the row, tells the details screen which state
				// the order is in.
				intent.putExtra(MyOrderDetailsAcitivity.TYPE_INT, thisUrlType);
				intent.putExtra(MyOrderDetailsAcitivity.ORDERID_STRING,
						lists.get(position).getOrderNum());
				// 是否评价和商店id
				intent.putExtra(MyOrderDetailsAcitivity.ISEVALUATE_INT,
						lists.get(position).getIsEvaluate());
				intent.putExtra(MyOrderDetailsAcitivity.STOREID_STRING,
						lists.get(position).getStoreId());
				startActivity(intent);
			}
		});

	}

	/**
	 * page is the server page number and urlType is the order state sent to the server. type is
	 * the mode: 0 replaces the list after a start or tab switch, 1 replaces it after a pull-down
	 * and ends the header animation, and 2 appends the next page and ends the footer animation.
	 */
	private void getData(final int page, final int type, final int urlType) {
		thisUrlType = urlType;
		listAdp.setType(urlType);

		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("type", urlType);
		params.put("storeid", "");
		params.put("page", page);

		Request.Post("http://shop.example/meijiarun/orderlist", params,
				new HttpListener(this) {

					@Override
					public void success(String jsonString, Gson gson) {
						// A tab-switch reply is discarded if another tab was picked before it
						// arrived. For example, if TYPE_UNPAY was requested and TYPE_PAY tapped
						// meanwhile, urlType 1 no longer equals thisUrlType 2. Refresh and
						// load-more replies skip this check.
						if (type == 0 && urlType != thisUrlType) {
							return;
						}
						Log.e(CommoditySelectionActivity.class.toString(),
								"getCommodityList" + jsonString);
						List<MyOrderMoblie> list = gson.fromJson(jsonString,
								new TypeToken<List<MyOrderMoblie>>() {
								}.getType());
						switch (type) {
							case 0 :
								lists.clear();
								lists.addAll(list);
								listAdp.notifyDataSetChanged();
								ipage = 2;
								break;
							case 1 :
								lists.clear();
								lists.addAll(list);
								listAdp.notifyDataSetChanged();
								ipage = 2;
								order_ptrv.onHeaderRefreshFinish();
								break;
							case 2 :
								if (list.size() > 0) {
									ipage++;
									lists.addAll(list);
									listAdp.notifyDataSetChanged();
								} else {
									ToastToThing.toastToSome(
											MyOrderActivity.this, "再怎么加载也没有了");
								}
								order_ptrv.onFooterLoadFinish();
								break;

						}

					}

					@Override
					public void onStatusFailure(String string) {
						// Any failed request empties the shown list before the listener's own
						// failure handling runs.
						lists.clear();
						listAdp.notifyDataSetChanged();
						super.onStatusFailure(string);
					}
				});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getData(1, 1, thisUrlType);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getData(ipage, 2, thisUrlType);
	}

}
