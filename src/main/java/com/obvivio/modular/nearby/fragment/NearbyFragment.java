/*
 * Shows nearby stores fetched from a server for the current city and location, filtered by
 * district and star score chosen from drop-down popups. Once the view exists, the adapter is bound
 * to the shared nearbys list, districts for the current city are read from the local database, and
 * a location lookup starts whose callback stores the coordinates in MyApplication and loads page
 * 1. Picking a popup entry or returning from the city picker also leads to getNearbyList, which
 * reads the filters from the header views' text and tags. Its type argument picks the outcome: 0
 * replaces the list sorted by distance, 1 replaces it for a pull-down refresh, and 2 appends a
 * page.
 */
package com.obvivio.modular.nearby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.cityselect.CityListActivity;
import com.obvivio.modular.cityselect.MyDBHelper;
import com.obvivio.modular.nearby.activity.StoreDetailsActivity;
import com.obvivio.modular.nearby.adp.NearbyListAdp;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ToLocation;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends AbFragment implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private AbPullToRefreshView nearby_ptrv;
	private ListView nearby_lv;
	private TextView nearby_tv_position,nearby_tv_service,nearby_tv_score,nearby_tv_location;
	private List<AreaMobile> positions,services,scores;
	private List<NearbyListMoblie> nearbys;
	private PopupWindow popuPosition,popuService,popuScore;
	private NearbyListAdp nearbyListAdp;
	private ToLocation location;
	/**
	 * Next page number for load-more; reset to 2 after any page-1 load and raised only when a
	 * load-more returns rows, so a failed or empty load asks for the same page again.
	 */
	private int ipage=2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positions=new ArrayList<AreaMobile>();
		services=new ArrayList<AreaMobile>();
		scores=new ArrayList<AreaMobile>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_nearby, null, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		intoView(view);
		// Must follow intoView, which assigns nearby_lv; the adapter shares nearbys, so
		// getNearbyList changes this list and then notifies the adapter.
		nearbys=new ArrayList<NearbyListMoblie>();
		nearbyListAdp=new NearbyListAdp(nearbys,getActivity());
		nearby_lv.setAdapter(nearbyListAdp);
		
		nearby_tv_location.setText(MyApplication.city);
		positions=MyDBHelper.findIdAndNameByPid(getActivity(), MyApplication.cityId);
		// Appends an entry whose text 全部 makes getNearbyList leave out the position and area
		// parameters.
		positions.add(new AreaMobile("全部", null, 1L));
		location=new ToLocation();
		location.location(getActivity());
		// The first list load waits for this callback, because getNearbyList sends the coordinates
		// stored here.
		location.setOnLocationComplete(new ToLocation.OnLocationComplete() {
			
			@Override
			public void locationComplete(double latitude,double longitude) {
				MyApplication.NOWLATITUDE=latitude;
				MyApplication.NOWLONGITUDE=longitude;
				getNearbyList(1, 0);
			}
		});
		// Called once here, since each call appends six more score entries.
		getScores();
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void intoView(View view) {
		nearby_ptrv=(AbPullToRefreshView) view.findViewById(R.id.nearby_ptrv);
		nearby_lv=(ListView) view.findViewById(R.id.nearby_lv);
		nearby_tv_position=(TextView) view.findViewById(R.id.nearby_tv_position);
		nearby_tv_service=(TextView) view.findViewById(R.id.nearby_tv_service);
		nearby_tv_score=(TextView) view.findViewById(R.id.nearby_tv_score);
		nearby_tv_location=(TextView) view.findViewById(R.id.nearby_tv_location);
		nearby_tv_position.setOnClickListener(this);
		nearby_tv_service.setOnClickListener(this);
		nearby_tv_score.setOnClickListener(this);
		nearby_tv_location.setOnClickListener(this);
		nearby_ptrv.setOnFooterLoadListener(this);
		nearby_ptrv.setOnHeaderRefreshListener(this);
		nearby_ptrv.setPullRefreshEnable(false);
		nearby_ptrv.setLoadMoreEnable(false);
		nearby_tv_position.setText("全部");
		/**
		 * 列表点击事件
		 */
		nearby_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Indexing nearbys by the clicked position matches the rows, because the adapter shows
			// that same list.
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(),StoreDetailsActivity.class);
				intent.putExtra(StoreDetailsActivity.NAME_ID_STRING,nearbys.get(position).getId());
				startActivity(intent);
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		super.onHiddenChanged(hidden);
		// Acts only when the fragment becomes visible and has a view; if the city was changed
		// elsewhere while hidden, the district filter resets to 全部 and the location lookup
		// restarts.
		if(!hidden&&getView()!=null){
			if(!nearby_tv_location.getText().toString().equals(MyApplication.city)){
				nearby_tv_location.setText(MyApplication.city);
				positions=MyDBHelper.findIdAndNameByPid(getActivity(), MyApplication.cityId);
				positions.add(new AreaMobile("全部", null, 1L));
				nearby_tv_position.setText("全部");
				location.start();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_tv_location:
			Intent intent= new Intent(getActivity(), CityListActivity.class);
			startActivityForResult(intent, 1);
			
			break;
		case R.id.nearby_tv_position:
			// An existing popup field is shown again; otherwise intoPopuWindows builds and shows
			// one. The district popup is half the screen tall, e.g. 960 px on a 1920 px display,
			// while the others wrap their content.
			if(popuPosition!=null){
				popuPosition.showAsDropDown(nearby_tv_position);
			}
			else{
				intoPopuWindows(popuPosition, nearby_tv_position, positions, getResources().getDisplayMetrics().heightPixels/2);
			}
			break;
		case R.id.nearby_tv_service:
			if(popuService!=null){
				popuService.showAsDropDown(nearby_tv_service);
			}
			else{
				intoPopuWindows(popuService, nearby_tv_service, services, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			break;
		case R.id.nearby_tv_score:
			if(popuScore!=null){
				popuScore.showAsDropDown(nearby_tv_score);
			}
			else{
				intoPopuWindows(popuScore,nearby_tv_score, scores, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only a null result is skipped; request and result codes are not checked.
		if(data!=null){
			// A non-empty cityname means a whole city was picked: its id is looked up by name and
			// the district filter resets to 全部.
			if(!TextUtils.isEmpty(data.getStringExtra("cityname"))){
				System.out.println(data.getStringExtra("cityname") + "|--");
				nearby_tv_location.setText(data.getStringExtra("cityname"));
				MyApplication.city=data.getStringExtra("cityname");
				MyApplication.cityId=MyDBHelper.findIdByName(getActivity(), MyApplication.city);
				positions=MyDBHelper.findIdAndNameByPid(getActivity(), MyApplication.cityId);
				positions.add(new AreaMobile("全部", null, 1L));
				nearby_tv_position.setText("全部");
				nearby_tv_position.setTag(null);

			}else{
				
				// Otherwise an area was picked: its parent id becomes the city id, the city name
				// is looked up from that id, and the district text shows the area name, which
				// getNearbyList then sends as the area filter.
				MyApplication.cityId=MyDBHelper.findPidById(getActivity(), data.getStringExtra("areaid"));
				MyApplication.city=MyDBHelper.findNameById(getActivity(), MyApplication.cityId);
				nearby_tv_location.setText(MyApplication.city);
				positions=MyDBHelper.findIdAndNameByPid(getActivity(), MyApplication.cityId);
				positions.add(new AreaMobile("全部", null, 1L));
				nearby_tv_position.setText(data.getStringExtra("areaname"));
				nearby_tv_position.setTag(null);

			}
			
			getNearbyList(1, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 初始化PopuWindow,并显示
	 * 
	 * @param pop
	 *            要初始化的popuWindow
	 * @param textView
	 *            popuWindow依附的view
	 * @param datas
	 *            popuWindow的数据
	 * @param height
	 *            popuWindow的高度
	 */
	private void intoPopuWindows(PopupWindow pop, TextView textView,
			List<AreaMobile> datas, int height) {
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		NearbyPopuAdp nearbyPopuAdp = new NearbyPopuAdp(datas, getActivity());
		// The popup takes the anchor's width and is focusable, so it receives touch and key events
		// while open.
		pop = new PopupWindow(listView, textView.getWidth(), height, true);
		listView.setAdapter(nearbyPopuAdp);
		
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_down_drawable_false));
		pop.showAsDropDown(textView, 0, 0);
		pop.setOutsideTouchable(true);
		
		// 点击窗口外部时关闭
		pop.setTouchInterceptor(new PopuTouchListener(pop));
		
		listView.setOnItemClickListener(new PopuItemClickListener(textView,datas, pop));
	}
	
	private class PopuItemClickListener implements AdapterView.OnItemClickListener {
		TextView textView;
		List<AreaMobile> datas;
		PopupWindow popupWindow;

		public PopuItemClickListener(TextView textView, List<AreaMobile> datas,PopupWindow popupWindow) {
			this.textView = textView;
			this.datas = datas;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The entry's id becomes the anchor's tag; on the score view that tag is sent as the
			// score parameter, and the 全部 entry's null id leaves score out. The list reloads
			// before the popup closes.
			textView.setText(datas.get(position).getText());
			textView.setTag(datas.get(position).getId());
			getNearbyList(1, 0);
				dismissPopWindow(popupWindow);
		}
	}
	
private class PopuTouchListener implements View.OnTouchListener {

		PopupWindow popu;

		public PopuTouchListener(PopupWindow popu) {
			this.popu = popu;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Closes on a touch outside the popup; returning false in every case lets the popup
			// handle the event as usual.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popu.dismiss();
				return false;
			}
			return false;
		}

	}

/**
 * 隐藏指定popuWindow
 * 
 * @param popupWindow
 */
public void dismissPopWindow(PopupWindow popupWindow) {
	if (popupWindow != null && popupWindow.isShowing()) {
		popupWindow.dismiss();
	}
}

/**
 * 关闭所有PopuWindow
 */
public void dissmissAllPopuWindows() {
	if (popuPosition != null && popuPosition.isShowing()) {
		popuPosition.dismiss();
	}
	if (popuScore != null && popuScore.isShowing()) {
		popuScore.dismiss();
	}
	if (popuService != null && popuService.isShowing()) {
		popuService.dismiss();
	}
}

/**
 * Keeps the service header unclickable while the request runs; the response replaces the services
 * list used by the next service popup built.
 */
public void getServices(){
	AbRequestParams params=new AbRequestParams();
	params.put("latitude", ""+MyApplication.NOWLATITUDE);
	params.put("longitude", ""+MyApplication.NOWLONGITUDE);
	Request.Post("http://server.example/meijiarun/getnearbyservice", params, new HttpListener() {
		
		@Override
		public void onStart() {
			super.onStart();
			nearby_tv_service.setClickable(false);
		}
		@Override
		public void success(String result, Gson gson) {
			Log.e(NearbyFragment.class.toString(),"getServices"+result);
			services=gson.fromJson(result, new TypeToken<List<AreaMobile>>(){}.getType());
			nearby_tv_service.setClickable(true);
		}
	});
}

public void getScores(){
	// The ids 1 to 5 become the score parameter when chosen; the last entry's null id means no
	// score filter.
	scores.add(new AreaMobile("一星", "1", 0L));
	scores.add(new AreaMobile("二星", "2", 0L));
	scores.add(new AreaMobile("三星", "3", 0L));
	scores.add(new AreaMobile("四星", "4", 0L));
	scores.add(new AreaMobile("五星", "5", 0L));
	scores.add(new AreaMobile("全部",null, 0L));
}

public void getNearbyList(final int page,final int type){
	// 去掉城市名的行政后缀
	String city=MyApplication.city;
	// Only the first matching suffix in this order is handled, and replace removes every
	// occurrence of it, e.g. 广州市 becomes 广州.
	if(MyApplication.city.indexOf("市")>-1){
	city=MyApplication.city.replace("市", "");
	}
	else if(MyApplication.city.indexOf("自治州")>-1){
		city=MyApplication.city.replace("自治州", "");
	}
	else if(MyApplication.city.indexOf("地区")>-1){
		city=MyApplication.city.replace("地区", "");
	}
	else if(MyApplication.city.indexOf("盟")>-1){
		city=MyApplication.city.replace("盟", "");
	}
	else if(MyApplication.city.indexOf("旗")>-1){
		city=MyApplication.city.replace("旗", "");
	}
	// 去掉区县名的行政后缀
	String Stringaddress=nearby_tv_position.getText()+"";
	String area=Stringaddress;
	if(Stringaddress.indexOf("自治县")>-1){
		area=Stringaddress.replace("自治县", "");
	}
	else if(Stringaddress.indexOf("县市")>-1){
		area=Stringaddress.replace("市", "");
	}
	else if(Stringaddress.indexOf("县")>-1){
		area=Stringaddress.replace("县", "");
	}
	else if(Stringaddress.indexOf("区")>-1){
		area=Stringaddress.replace("区", "");
	}
	else if(Stringaddress.indexOf("市")>-1){
		area=Stringaddress.replace("市", "");
	}
	else if(Stringaddress.indexOf("旗")>-1){
		area=Stringaddress.replace("旗", "");
	}
	if(MyApplication.area.indexOf("自治县")>-1){
		MyApplication.area.replace("自治县", "");
	}
	else if(Stringaddress.indexOf("县")>-1){
		MyApplication.area.replace("县", "");
	}
	else if(Stringaddress.indexOf("区")>-1){
		MyApplication.area.replace("区", "");
	}
	else if(Stringaddress.indexOf("市")>-1){
		MyApplication.area.replace("市", "");
	}
	else if(Stringaddress.indexOf("旗")>-1){
		MyApplication.area.replace("旗", "");
	}
	else if(Stringaddress.indexOf("县市")>-1){
		area=Stringaddress.replace("县市", "");
	}

	AbRequestParams params=new AbRequestParams();
	Log.e(NearbyFragment.class.toString(),"参数都有啥"+MyApplication.NOWLATITUDE+MyApplication.NOWLONGITUDE+city);
	params.put("latitude", ""+MyApplication.NOWLATITUDE);
	params.put("longitude", ""+MyApplication.NOWLONGITUDE);
	params.put("userid", ""+MyApplication.loginPhoneNum);
	params.put("city", city);

		// Position and area carry the same value and are sent only for a real district; 全部 or
		// empty text sends neither.
		if( !"全部".equals(area)&& !TextUtils.isEmpty(area))
		{
		params.put("position", area);
			Log.e(NearbyFragment.class.toString(),"参数都有啥22222"+area);
		params.put("area", area);
		}
	// This tag is set only by picking a score popup entry, so until then no score filter is sent.
	if(nearby_tv_score.getTag()!=null){
		params.put("score", ""+nearby_tv_score.getTag());
	}
	params.put("page",page);
	params.put("pagesize",1000);
	Request.Post("http://server.example/meijiarun/getnearbylist", params, new HttpListener(getActivity()) {

		@Override
		public void onStatusFailure(String errorMsg) {
			// On a server-reported failure, types 0 and 1 empty the list and type 1 ends the
			// header spinner; type 2 keeps the rows, ends the footer spinner and shows a toast
			// that there is nothing more.
			switch (type) {
			case 0:
				nearbys.clear();
				nearbyListAdp.notifyDataSetChanged();
				break;
			case 1:
				nearbys.clear();
				nearbyListAdp.notifyDataSetChanged();
				nearby_ptrv.onHeaderRefreshFinish();
				break;
			case 2:
				nearby_ptrv.onFooterLoadFinish();
				ToastToThing.toastToSome(MyApplication.myAppContext, "再怎么加载也没有了");
				break;
			default:
				break;
			}
		}
		@Override
		public void success(String result, Gson gson) {
			Log.e(NearbyFragment.class.toString(),"getNearbyList"+result);
			List<NearbyListMoblie> lists=gson.fromJson(result, new TypeToken<List<NearbyListMoblie>>(){}.getType());
			// When the parse gives null nothing changes, and neither refresh spinner is finished.
			if(lists!=null){
				switch (type) {
				case 0:
					nearbys.clear();
					// Only the initial or filtered load sorts by distance, and only when there are
					// at least two rows to order.
					if(lists.size()>1){

						nearbys.addAll(todata(lists));
					}else {
						nearbys.addAll(lists);

					}


					nearbyListAdp.notifyDataSetChanged();
					ipage=2;
					break;
				case 1:
					nearbys.clear();
					nearbys.addAll(lists);
					nearbyListAdp.notifyDataSetChanged();
					ipage=2;
					nearby_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					// An empty page leaves ipage unchanged and only shows a toast, so the next
					// load-more asks for the same page.
					if(lists.size()>0){
					ipage++;
					nearbys.addAll(lists);
					nearbyListAdp.notifyDataSetChanged();
					}
					else{
						ToastToThing.toastToSome(getActivity(), "再怎么加载也没有了");
					}
					nearby_ptrv.onFooterLoadFinish();
					break;

				default:
					break;
				}
			}
		}
	});
}
	
	// 按距离升序排序
	private List<NearbyListMoblie> todata(List<NearbyListMoblie> date) {

			// Bubble-sorts the given list in place, each pass moving the farthest remaining store
			// to the end, and returns the same list. Distances are parsed after removing the 公里
			// unit, e.g. 1.5公里 gives 1.5; any other text that is not a number throws
			// NumberFormatException, and a null distance throws NullPointerException.
			for (int i = 0; i < date.size() - 1; i++) {
				for (int j = 1; j < date.size() - i; j++) {
					Double  m=Double.valueOf(date.get(j-1).getDistance().replace("公里",""));
					Double  n=Double.valueOf(date.get(j).getDistance().replace("公里",""));
					if (m >n) {
						NearbyListMoblie temp = date.get(j-1);
						date.set(j-1, date.get(j));
						date.set(j, temp);
					}
				}
		} 
		return date;
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getNearbyList(ipage, 2);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reloads page 1 with type 1, which replaces the list without sorting it.
		getNearbyList(1, 1);

	}
	
}
