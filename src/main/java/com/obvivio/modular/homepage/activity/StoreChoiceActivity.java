/*
 * Lets the user pick a nearby store. Province and city come from a local area database and are
 * chosen through drop-down popup lists, and each city change posts the current location and city
 * to the nearby list service. Results fill stores, which backs the list adapter. When the adapter
 * reports a choice, the store is returned to the caller under the nearby key with result code 1
 * and the screen closes. getNearbyList's type argument selects how a response is applied: replace
 * and sort by distance, replace after a refresh, or append a page.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.cityselect.MyDBHelper;
import com.obvivio.modular.homepage.adp.StoreChoiceAdp;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StoreChoiceActivity extends AbActivity implements
		StoreChoiceAdp.OnChoice,AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,View.OnClickListener {

	/**
	 * Extra key under which choice returns the selected store.
	 */
	public static final String MOBLIE_NEARBY = "nearby";
	
	TextView storechoice_tv_province,storechoice_tv_city;
	AbPullToRefreshView storechoice_ptrv;
	ListView storechoice_lv;
	List<NearbyListMoblie> stores;
	StoreChoiceAdp choiceAdp;
	List<AreaMobile> provinces,citys;
	
	/**
	 * Next page number for footer loads; it is reset to 2 after a full reload because page 1 is
	 * already shown, and raised only when a page brings items.
	 */
	int ipage = 2;
	private Context mContext;
	PopupWindow provincePopu,cityPopu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_storechoice);
		mContext = this ;
		intoTitle();
		bindView();
		getNearbyList(1, 0);
	}

	private void bindView(){
		// Provinces are the areas under the fixed parent id passed here; cities are loaded for the
		// province held in MyApplication.
		provinces = MyDBHelper.findIdAndNameByPid(this, "100000");
		citys = MyDBHelper.findIdAndNameByPid(this, MyApplication.provinceId,MyApplication.province);
		
		storechoice_tv_province= (TextView) findViewById(R.id.storechoice_tv_province);
		storechoice_tv_city= (TextView) findViewById(R.id.storechoice_tv_city);
		storechoice_tv_province.setText(MyApplication.province);
		// The first city becomes the default, so the request in onCreate searches by it; with no
		// cities the text view keeps its layout text.
		if(citys.size()>0){
			storechoice_tv_city.setText(citys.get(0).getText());
		}
		
		storechoice_ptrv= (AbPullToRefreshView) findViewById(R.id.storechoice_ptrv);
		storechoice_lv= (ListView) findViewById(R.id.storechoice_lv);
		stores = new ArrayList<NearbyListMoblie>();
		choiceAdp = new StoreChoiceAdp(stores, this);
		choiceAdp.setOnChoice(this);
		storechoice_lv.setAdapter(choiceAdp);
		storechoice_ptrv.setOnFooterLoadListener(this);
		storechoice_ptrv.setOnHeaderRefreshListener(this);
		storechoice_ptrv.setPullRefreshEnable(false);
		storechoice_ptrv.setLoadMoreEnable(false);
		
		storechoice_tv_province.setOnClickListener(this);
		storechoice_tv_city.setOnClickListener(this);
	}
	
	public void getNearbyList(final int page, final int type) {
		String city = storechoice_tv_city.getText().toString();
		// 去掉城市名的行政区划后缀
		String searchcity = "";
		// Only the first matching suffix in this order is removed, and replace drops every
		// occurrence of it, e.g. 沈阳市 becomes 沈阳; a name with none of them is sent as it is.
		if (city.indexOf("市") > -1) {
			searchcity = city.replace("市", "");
		} else if (city.indexOf("自治州") > -1) {
			searchcity = city.replace("自治州", "");
		} else if (city.indexOf("地区") > -1) {
			searchcity = city.replace("地区", "");
		} else if (city.indexOf("盟") > -1) {
			searchcity = city.replace("盟", "");
		} else if (city.indexOf("旗") > -1) {
			searchcity = city.replace("旗", "");
		} else {
			searchcity = city;
		}
		
		AbRequestParams params = new AbRequestParams();
		params.put("latitude",
				MyApplication.NOWLATITUDE + "");
		params.put("longitude",
				MyApplication.NOWLONGITUDE + "");
		params.put("city", searchcity);
		params.put("page", page);
		params.put("userid", MyApplication.loginPhoneNum + "");
		// A page size of 1000 asks for the city's stores in one response.
		params.put("pagesize",
				1000);
		Request.Post("http://app-server.example/meijiarun/getnearbylist", params,
				new HttpListener(this) {
					public void success(String jsonString, Gson gson) {
						Log.e(StoreChoiceActivity.class.toString(),
								"getNearbyList" + jsonString);
						List<NearbyListMoblie> list = gson.fromJson(
								jsonString,
								new TypeToken<List<NearbyListMoblie>>() {
								}.getType());
						// type 0 replaces the list and sorts it by distance, 1 replaces it and
						// ends the header refresh, 2 appends a further page and ends the footer
						// load.
						switch (type) {
						case 0:
							stores.clear();
							// Sorting only matters when there are at least two stores.
							if (list.size() > 1) {
								stores.addAll(todata(list));
							} else {
								stores.addAll(list);
							}
							choiceAdp.notifyDataSetChanged();
							ipage = 2;
							break;
						case 1:
							stores.clear();
							stores.addAll(list);
							choiceAdp.notifyDataSetChanged();
							ipage = 2;
							storechoice_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							// An empty page leaves ipage unchanged and shows a message that
							// nothing more is available.
							if (list.size() > 0) {
								ipage++;
								stores.addAll(list);
								choiceAdp.notifyDataSetChanged();
							} else {
								ToastToThing.toastToSome(StoreChoiceActivity.this,
										"再怎么加载也没有了");
							}
							storechoice_ptrv.onFooterLoadFinish();
							break;
						
						}
					}

					@Override
					public void onStatusFailure(String result) {
						// On failure a reload empties the list, so stores from a previous city are
						// not shown; a failed page load keeps what is already listed.
						switch (type) {
						case 0:
							stores.clear();
							choiceAdp.notifyDataSetChanged();
							break;
						case 1:
							stores.clear();
							choiceAdp.notifyDataSetChanged();
							storechoice_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							storechoice_ptrv.onFooterLoadFinish();
							ToastToThing.toastToSome(MyApplication.myAppContext,
									"再怎么加载也没有了");
							break;

						}
					}
				});
	}
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("门店选择");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getNearbyList(ipage, 2);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getNearbyList(1, 1);
	}

	@Override
	public void choice(int position) {
		Intent intent = new Intent();
		intent.putExtra(MOBLIE_NEARBY, stores.get(position));
		// The caller receives result code 1 with the store under MOBLIE_NEARBY, and finish returns
		// to it.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storechoice_tv_province:
			// A popup is reused only when the field is not null; otherwise intoPopuWindows builds
			// and shows a new one.
			if (provincePopu != null) {
				provincePopu.showAsDropDown(storechoice_tv_province);
			} else {
				intoPopuWindows(provincePopu, storechoice_tv_province,
						provinces, getResources().getDisplayMetrics().heightPixels/2,
						new PopuItemClickListener(provincePopu) {
							@Override
							public void ItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								storechoice_tv_province.setText(provinces.get(position).getText());
								// Choosing a province reloads its cities, and for a province whose
								// text contains 辽宁 a 新民市 entry with an empty id is appended.
								citys = MyDBHelper.findIdAndNameByPid(mContext,provinces.get(position).getId(),provinces.get(position).getText());
						
								if(provinces.get(position).getText().indexOf("辽宁")>-1){
									citys.add(new AreaMobile("新民市","",0l));
								}
								// The first city is selected and the store list reloads for it; a
								// province with no cities leaves the previous city and list in
								// place.
								if(citys.size()>0){
									storechoice_tv_city.setText(citys.get(0).getText());
									getNearbyList(0,0);
								}
							}
						});
			}
			break;
		case R.id.storechoice_tv_city:
			if (cityPopu != null) {
				cityPopu.showAsDropDown(storechoice_tv_city);
			} else {
				intoPopuWindows( cityPopu, storechoice_tv_city,
						citys,  ViewGroup.LayoutParams.WRAP_CONTENT, new PopuItemClickListener(cityPopu) {
							@Override
							public void ItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								storechoice_tv_city.setText(citys.get(position).getText());
								getNearbyList(0,0);
							}
						});
			}
			break;
		}
		
	}

	/**
	 * Builds a list popup as wide as the anchor text view, with the given height, and shows it
	 * below the anchor. The new popup is then handed to the click listener, which was constructed
	 * with the field value that may still be null, so that it can close the popup after a pick.
	 */
	private void intoPopuWindows(PopupWindow pop,TextView tView,final List<AreaMobile> list,int heigh,PopuItemClickListener onItemClickListener) {
		ListView listView = new ListView(StoreChoiceActivity.this);
		listView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		NearbyPopuAdp provinceAdp = new NearbyPopuAdp(list,this);
		
		// The focusable flag set to true lets the popup take touches and the back press.
		pop = new PopupWindow(listView, tView.getWidth(), heigh, true);
		listView.setAdapter(provinceAdp);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_down_drawable_false));
		pop.showAsDropDown(tView, 0, 0);
		pop.setOutsideTouchable(true);
		pop.setTouchInterceptor(new PopuTouchListener(pop));
		onItemClickListener.popupWindow =pop; 
		listView.setOnItemClickListener(onItemClickListener);
	}

	public void dismissPopWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Wraps an item click so that the subclass's ItemClick runs first and the popup closes
	 * afterwards; intoPopuWindows sets popupWindow once the popup exists.
	 */
	private abstract class PopuItemClickListener implements android.widget.AdapterView.OnItemClickListener{
		PopupWindow popupWindow;

		public PopuItemClickListener(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ItemClick(parent,view,position,id);
			dismissPopWindow(popupWindow);
		}
		public abstract void ItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}
	
	/**
	 * Closes its popup on a touch outside it; returning false lets the popup's normal touch
	 * handling go on.
	 */
	private class PopuTouchListener implements View.OnTouchListener{
		PopupWindow popu; 
		public PopuTouchListener(PopupWindow popu) {
			this.popu=popu;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popu.dismiss();
            }
            return false;
		}
	}

	// 按距离由近到远冒泡排序
	private List<NearbyListMoblie> todata(List<NearbyListMoblie> date) {

		// Distances arrive as text with a 公里 suffix, which is stripped before parsing as a double;
		// each pass moves the largest remaining value to the end, e.g. 3.5 and 1.2 are swapped.
		// The list is sorted in place and returned, and a value that does not parse throws
		// NumberFormatException.
		for (int i = 0; i < date.size() - 1; i++) {
			for (int j = 1; j < date.size() - i; j++) {
				if (Double.valueOf(date.get(j - 1).getDistance().replace("公里", "")) > Double.valueOf(date.get(j).getDistance().replace("公里", ""))) {
					NearbyListMoblie temp = date.get(j - 1);
					date.set(j - 1, date.get(j));
					date.set(j, temp);
				}
			}
		}
		return date;

	}
}
