/*
 * Shows discount packages in a grid with pull-to-refresh, loaded page by page from the server.
 * onCreate builds the list and adapter, wires the grid click that opens CommodityDetalis, and
 * starts the first load. getpackagelist serves the first load, the refresh and the footer load,
 * and its type argument chooses between replacing and appending. Unlike success, a failure clears
 * the grid on the first load and on refresh. ipage tracks the next page for footer loads.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.PackageListAdp;
import com.obvivio.modular.homepage.moblie.PackageListMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *  优惠套餐
 */
public class PackageActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	
	 GridView gv_integral;
	 AbPullToRefreshView intergral_ptrv;
	 
	 PackageListAdp myBaseAdapter;
	 List<PackageListMoblie> list = new ArrayList<PackageListMoblie>();
	 
	 /**
	  * Next page for a footer load. It is reset to 2 after each successful first load or refresh
	  * and increased only when a footer load returns items.
	  */
	 protected int ipage = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_integral_mall);	
		intoTitle();																	
		// list is reassigned before the adapter is built, so the adapter receives this new
		// instance rather than the one from the field initializer.
		list = new ArrayList<PackageListMoblie>();
		gv_integral = (GridView)findViewById(R.id.intergral_gv_food);
		intergral_ptrv = (AbPullToRefreshView)findViewById(R.id.intergral_ptrv);
		
		intergral_ptrv.setOnFooterLoadListener(this);
		intergral_ptrv.setOnHeaderRefreshListener(this);
		myBaseAdapter = new PackageListAdp(this,list);
		gv_integral.setAdapter(myBaseAdapter);
		gv_integral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PackageActivity.this,CommodityDetalis.class);
				// The package id is sent both as id and as wxxm_no, together with the name and
				// image URL that the detail screen needs.
				intent.putExtra("type", CommodityDetalis.ISPACKAGE);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("title", list.get(position).getName());
				intent.putExtra("imageurl", list.get(position).getImgUrl());
				intent.putExtra("wxxm_no",list.get(position).getId());
				startActivity(intent);
			}
		});
		// The first load asks for page 0, while a refresh asks for page 1; both set ipage to 2 on
		// success.
		getpackagelist( 0 , 0);
		
	}
	
	
	
	private void intoTitle()
    {
    	TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
    	title_fragment.setLeftImage(R.drawable.back_frame);
    	title_fragment.setTitleText("优惠套餐");
    }



	/*
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getpackagelist(1 , 1);
	}



	/*
	 * 加载
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getpackagelist(ipage , 2);
	}
	
	
	
	
	
	
	/**
	 * 套餐列表
	 */
	public void getpackagelist(int page , final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		Request.Post("http://api.example/app/packagelist", params, new HttpListener(PackageActivity.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(), "getintegrallist"+jsonString);
				List<PackageListMoblie> lists = gson.fromJson(jsonString, new TypeToken<List<PackageListMoblie>>(){}.getType());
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
					if(lists.size() > 0){
						ipage++;
						list.addAll(lists);
						myBaseAdapter.notifyDataSetChanged();
					}else{
						ToastToThing.toastToSome(PackageActivity.this, "再怎么加载也没有了");
					}
					intergral_ptrv.onFooterLoadFinish();
					break;
				}
			}
			@Override
			public void onStatusFailure(String e) {
				// On failure, types 0 and 1 empty the grid. Type 2 keeps the loaded items and
				// treats the failure like a page with no more items, using the application context
				// for the toast.
				switch (type) {
				case 0:
					list.clear();
					myBaseAdapter.notifyDataSetChanged();
					break;
				case 1:
					list.clear();
					myBaseAdapter.notifyDataSetChanged();
					intergral_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					intergral_ptrv.onFooterLoadFinish();
					ToastToThing.toastToSome(MyApplication.myAppContext, "再怎么加载也没有了");
					break;
				}
			}
		});
	}
}
