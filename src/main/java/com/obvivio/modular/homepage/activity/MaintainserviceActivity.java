/*
 * Shows a pull-to-refresh list of nearby entries that are fetched page by page from the server
 * once a location fix arrives. onCreate binds the list and its adapter, then asks ToLocation for
 * the position. The location callback stores the coordinates in MyApplication statics and starts
 * the first load. The first load, the header refresh and the footer load all go through
 * getNearbyList, and its type argument decides whether the results replace nearbys or extend it.
 * ipage holds the next page to request and is changed only inside the success callback.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.MaintainserviceAdp;
import com.obvivio.modular.nearby.activity.StoreDetailsActivity;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ToLocation;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养服务
 *
 */
public class MaintainserviceActivity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private Context context;
	private AbPullToRefreshView maintainservice_ptrv;
	private ListView maintainservice_lv;
	
	/**
	 * Backing list handed to the adapter; each change to it is followed by notifyDataSetChanged so
	 * the ListView stays in step.
	 */
	private List<NearbyListMoblie> nearbys;
	MaintainserviceAdp adp;
	/**
	 * Next page for a footer load. Page 1 comes from the first load or a refresh, so both reset
	 * this to 2. It rises by one only when a footer load returns items, e.g. 2 becomes 3 after a
	 * non-empty page 2.
	 */
	private int ipage = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_maintainservice);
		context = this;
		intoTitle();
		bindViews();
		ToLocation tolocation = new ToLocation();
		tolocation.location(this);
		// The first request waits for this callback, so the list stays empty until a location is
		// reported.
		tolocation.setOnLocationComplete(new ToLocation.OnLocationComplete()
        {
            public void locationComplete(double mylat, double mylon)
            {
            	// The coordinates go into application statics because getNearbyList reads them
            	// from there for every request, including later refreshes and footer loads.
            	MyApplication.NOWLATITUDE = mylat;
            	MyApplication.NOWLONGITUDE = mylon;
            	getNearbyList(1 , 0);
            }
        });
	}
	
	/**
	 * 控件绑定
	 */
	private void bindViews(){
		maintainservice_ptrv = (AbPullToRefreshView) findViewById(R.id.maintainservice_ptrv);
		maintainservice_lv = (ListView) findViewById(R.id.maintainservice_lv);
	
		maintainservice_ptrv.setOnFooterLoadListener(this);
		maintainservice_ptrv.setOnHeaderRefreshListener(this);
		
		nearbys = new ArrayList<NearbyListMoblie>();
		adp = new MaintainserviceAdp(nearbys, MaintainserviceActivity.this);
		maintainservice_lv.setAdapter(adp);
		
		maintainservice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MaintainserviceActivity.this,
						StoreDetailsActivity.class);
				// position is used as an index into nearbys, the list that was given to the
				// adapter.
				intent.putExtra("id", nearbys.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * @param page Http请求要求参数
	 * @param type 0 初次加载  1 下拉刷新 2上拉加载
	 */
	public void getNearbyList(int page , final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("latitude", MyApplication.NOWLATITUDE + "");
		params.put("longitude", MyApplication.NOWLONGITUDE + "");
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("page", page);
		Request.Post("http://api.example/app/getnearbylist", params, new HttpListener(MaintainserviceActivity.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(NearbyFragment.class.toString(), "getNearbyList"+jsonString);
				List<NearbyListMoblie> lists = gson.fromJson(jsonString, new TypeToken<List<NearbyListMoblie>>(){}.getType());
				// Types 0 and 1 both replace the list and differ only in closing the header
				// spinner. Type 2 appends; an empty page leaves ipage unchanged and shows a toast,
				// so the same page is requested again next time.
				switch (type) {
				case 0:
					nearbys.clear();
					nearbys.addAll(lists);
					adp.notifyDataSetChanged();
					ipage = 2;
					break;
				case 1:
					nearbys.clear();
					nearbys.addAll(lists);
					adp.notifyDataSetChanged();
					ipage = 2;
					maintainservice_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					if(lists.size() > 0){
						ipage++;
						nearbys.addAll(lists);
						adp.notifyDataSetChanged();
					}else{
						ToastToThing.toastToSome(MaintainserviceActivity.this, "再怎么加载也没有了");
					}
					// The footer spinner is closed in both branches, so it does not stay visible
					// after an empty page.
					maintainservice_ptrv.onFooterLoadFinish();
					break;
				}
			}
		});
		
	}
	
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("保养服务");
		
	}

	/*
	 * 上拉加载
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getNearbyList(ipage , 2);
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getNearbyList(1, 1);
	}
}
