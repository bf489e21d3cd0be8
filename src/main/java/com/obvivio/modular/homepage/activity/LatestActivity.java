/*
 * Shows the latest activities in a pull-to-refresh list with page-based loading. Each time the
 * screen becomes visible, onStart reloads page 1. Pull-down also reloads page 1, and pull-up asks
 * for page ipage. getLatestList puts the fetched items into the shared list, replacing or
 * appending, and notifies the adapter.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.LatestAdp;
import com.obvivio.modular.homepage.moblie.LatestListModel;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动
 */
public class LatestActivity extends AbActivity implements OnFooterLoadListener, OnHeaderRefreshListener{
	
	private AbPullToRefreshView latest_ptrv;
	private ListView latest_lv;
	private LatestAdp latestAdp;
	
	private List<LatestListModel> latests;
	
	/**
	 * Next page for pull-up. It stays 0 until a load of type 0 or 1 sets it to 2, and it rises
	 * only when a page returns items.
	 */
	private int ipage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_latest);
		intoTitle();
		intoView();
		
		// The list and adapter are created in onCreate, before onStart sends the first request, so
		// the callback always has them to fill.
		latests = new ArrayList<LatestListModel>();
		latestAdp = new LatestAdp(latests, LatestActivity.this);
		latest_lv.setAdapter(latestAdp);
	}
	
	 /** 初始化控件*/
	private void intoView() {
		latest_lv = (ListView) findViewById(R.id.latest_lv);
		latest_ptrv = (AbPullToRefreshView) findViewById(R.id.latest_ptrv);
		latest_ptrv.setOnHeaderRefreshListener(this);
		latest_ptrv.setOnFooterLoadListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, so the list is replaced with page 1 each time.
		getLatestList(1, 0);
	}
	
	/** 界面标题*/
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("最新活动");
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getLatestList(1, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getLatestList(ipage, 2);
	}
	
	/** 获取最新活动列表*/
	private void getLatestList(final int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		Request.Post("http://api.shop.example/meijiarun/latestactivitylist", 
				params,
				new HttpListener(LatestActivity.this) {
					@Override
					public void success(String jsonString, Gson gson) {
						// A null reply is only logged here; parsing still goes ahead.
						if (jsonString == null) {
							Log.e(CommoditySelectionActivity.class
									.toString(), "getCommodityList"
									+ jsonString);
						}
						List<LatestListModel> lists = gson.fromJson(jsonString, new TypeToken<List<LatestListModel>>(){}.getType());
						// Type 0 (first load) and type 1 (refresh, which also ends the header
						// spinner) both replace the list and reset ipage to 2; type 2 appends.
						// Example: with ipage 2, a page that returns items moves ipage to 3, while
						// an empty page shows a toast and keeps it at 2.
						switch (type) {
						case 0:
							latests.clear();
							latests.addAll(lists);
							latestAdp.notifyDataSetChanged();
							ipage = 2;
							break;
						case 1:
							latests.clear();
							latests.addAll(lists);
							latestAdp.notifyDataSetChanged();
							ipage = 2;
							latest_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							if (lists.size()>0) {
								ipage ++;
								latests.addAll(lists);
								latestAdp.notifyDataSetChanged();
							} else {
								ToastToThing.toastToSome(LatestActivity.this, "再怎么加载也没有了");
							}
							// The footer spinner is ended in both branches.
							latest_ptrv.onFooterLoadFinish();
							break;
						default:
							break;
						}
						
					}

				});
	}
}
