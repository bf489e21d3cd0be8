/*
 * Lets the user pick a city and returns it to the calling activity as a result. onCreate builds
 * the views, a fixed grid of hot cities and a city list read in pinyin order from the region
 * database, then starts location updates. Typing in the search box swaps the list to prefix
 * matches, and the letter bar scrolls the full list. Tapping the located-city button, a hot city
 * or a list row puts name and id extras in an Intent and finishes with RESULT_OK; every path
 * except type 3 rows also sets the static MyApplication city fields.
 */
package com.obvivio.modular.cityselect;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.view.GridViewForScrollView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends AbActivity implements View.OnClickListener {
	/**
	 * Id matched to the located city name; it is 0 until a match is found, and stays 0 when the
	 * name matches no row.
	 */
	private int cityid;
	private int areaid;
	private Button mbt;
	private TextView tv_back;
	private ListView mlv;
	private EditText met;
	private TextView mtvlocation;
	private TextView mtv;
	private MyLetterListView letterListView;
	/**
	 * Full city list in pinyin order; the positions in alphaIndexer index into it, so it must keep
	 * that order.
	 */
	private ArrayList<CitymMobile> list;
	/**
	 * Null until the search box first changes; when the query is empty it points at list itself,
	 * and the letter bar's identity check relies on that.
	 */
	private List<CitymMobile> filterDateList;
	private List<AreaMobile> hotCitys;
	private CityAdapter myadapter = null;
	private RelativeLayout mrlback;
	private TextView mtvtitle;
	/**
	 * Maps each first pinyin character to the index of the first row that starts with it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Same length as list; only the first row of each letter run gets an entry, and the rest stay
	 * null.
	 */
	private String[] sections;
	private LocationClient mLocationClient;
	private BDLocationListener myListener;
	private ProgressBar mpb;
	/**
	 * City name from the last location fix; null until a fix that carries a city arrives.
	 */
	private String cityname;
	private GridViewForScrollView citylist_gvfsv_hotcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.home_citylist_activity);
		initview(); 
		intoTitle();  
		initcitydata();
		initlocation();
	}

	private void initview() {
		citylist_gvfsv_hotcity=(GridViewForScrollView) findViewById(R.id.citylist_gvfsv_hotcity);
		// The hot-city grid is fixed here rather than read from the database; grid positions index
		// this list directly.
		hotCitys = new ArrayList<AreaMobile>();
		hotCitys.add(new AreaMobile("北京市", "110100", 110000));
		hotCitys.add(new AreaMobile("天津市", "120100", 120000));
		hotCitys.add(new AreaMobile("石家庄市", "130100", 130000));
		hotCitys.add(new AreaMobile("重庆市", "500100", 500000));
		hotCitys.add(new AreaMobile("上海市", "310100", 310000));
		hotCitys.add(new AreaMobile("广州市", "440100", 440000));
		hotCitys.add(new AreaMobile("南京市", "320100", 320000));
		hotCitys.add(new AreaMobile("深圳市", "440300", 440000));
		HotCityAdp hotCityAdp=new HotCityAdp(hotCitys, CityListActivity.this);
		citylist_gvfsv_hotcity.setAdapter(hotCityAdp);
		
		mlv = (ListView) findViewById(R.id.list_view);
		mtv = (TextView) findViewById(R.id.dialog);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterListView.setTextView(mtv);
		met = (EditText) findViewById(R.id.edit);
		// Filters on every change to the text, so each keystroke runs a new database query.
		met.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		this.mtvlocation = ((TextView) findViewById(R.id.citylistactivity_tv));
		this.mpb = ((ProgressBar) findViewById(R.id.citylistactivity_pb));
		this.mbt = ((Button) findViewById(R.id.citylistactivity_bt));
		this.mbt.setOnClickListener(this);
		
		
		citylist_gvfsv_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the static MyApplication fields as well as the result extras; the id is
				// stored there as a string.
				MyApplication.city=hotCitys.get(position).getText(); 
				MyApplication.cityId=hotCitys.get(position).getId()+"";
				Intent intent = new Intent();
				intent.putExtra("cityname", hotCitys.get(position).getText());
				intent.putExtra("cityid", hotCitys.get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}

	private void intoTitle() {
		final AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("城市选择");

		mAbTitleBar.setLogo(R.drawable.back_frame);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(
				R.color.subject_color));

		mAbTitleBar.setTitleBarHeight(100);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	}

	private void initcitydata() {
		DBHelper dbHelper = new DBHelper(CityListActivity.this,
				MyDBHelper.DB_PATH, null, 1);
		list = new ArrayList<CitymMobile>();
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Selects level-2 regions plus level-3 rows whose mergerName contains the given text,
			// sorted by pinyin; the adapter headers and initIndexer depend on that sort. Columns
			// are read by position from select *, so they follow the table's column order.
			Cursor cursor = db.rawQuery("select * from sys_region where levelType=2 or (mergerName like '%%直辖县级%%' and levelType=3) order by pinyin", null);
			CitymMobile city = null;
			while (cursor.moveToNext()) {
				city = new CitymMobile(cursor.getString(2), cursor.getString(3),
						cursor.getString(0), cursor.getInt(10));
				// Rows whose column 5 contains the literal 直辖县 are marked type 2.
				if(cursor.getString(5).indexOf("直辖县")>-1){
					city.setType(2);
				}
				list.add(city);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		myadapter = new CityAdapter(CityListActivity.this, list);
		mlv.setAdapter(myadapter);
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Once the search box has changed, positions refer to filterDateList, which is
				// list itself after the box is cleared.
				if (filterDateList != null) {
					// Type 2 returns as a city and updates MyApplication. Type 3 returns areaname
					// and areaid extras and leaves MyApplication unchanged. Any other type does
					// nothing, so the screen stays open.
					if(filterDateList.get(position).getType()==2){
						MyApplication.city = filterDateList.get(position)
								.getCityname();
						MyApplication.cityId = filterDateList.get(position)
								.getCityid() + "";
						Intent intent = new Intent();
						intent.putExtra("cityname", filterDateList.get(position)
								.getCityname());
						intent.putExtra("cityid", filterDateList.get(position)
								.getCityid());
						setResult(RESULT_OK, intent);
						finish();
					}else if(filterDateList.get(position).getType()==3){
						Intent intent = new Intent();
						intent.putExtra("areaname", filterDateList.get(position)
								.getCityname());
						intent.putExtra("areaid", filterDateList.get(position)
								.getCityid());
						setResult(RESULT_OK, intent);
						finish();
					}
					
				} else if (list != null) {
					// Before any typing, positions map straight into the full list.
					MyApplication.city = list.get(position).getCityname();
					MyApplication.cityId = list.get(position).getCityid() + "";
					Intent intent = new Intent();
					intent.putExtra("cityname", list.get(position).getCityname());
					intent.putExtra("cityid", list.get(position).getCityid());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// Must run after list is filled, since it indexes the rows just loaded.
		initIndexer();
	}

	private void initIndexer() {
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		// Walks the sorted list once and records the first index of each new first character. For
		// example, anshan at 0, anyang at 1 and baoding at 2 give {a=0, b=2}.
		for (int i = 0; i < list.size(); i++) {
			String currentStr = list.get(i).getPinyin().substring(0, 1);
			String previewStr = (i - 1) >= 0 ? list.get(i - 1).getPinyin()
					.substring(0, 1) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = list.get(i).getPinyin().substring(0, 1);
				alphaIndexer.put(name, i);
				Log.i("name", name);
				sections[i] = name;
			}
		}
	}

	private void filterData(String filterStr) {

		filterDateList = new ArrayList<CitymMobile>();
		// An empty query points filterDateList at list itself, which restores the full list and
		// re-enables letter scrolling; the new ArrayList made above is dropped.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			// Otherwise the rows come from a prefix search in MyDBHelper, not from the loaded
			// list.
			filterDateList.addAll(MyDBHelper.finaListbyVaguename(
					CityListActivity.this, filterStr));
		}
		myadapter.updateListView(filterDateList);

	}

	// 智能索引
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Lowercased to match alphaIndexer keys, which are taken unchanged from the first
			// pinyin character. setSelection then scrolls to the first city under that letter.
			String letter = s.toLowerCase();
			// Letters with no city are ignored, and so are all letters while a search shows other rows.
			if (alphaIndexer.get(letter) != null && (filterDateList == null || filterDateList == list)) {
				Log.i("listview", "change");
				int position = alphaIndexer.get(letter);
				mlv.setSelection(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylistactivity_bt:
			// Sends whatever the location listener last stored; before a fix with a city arrives,
			// cityname is null and cityid is 0.
			MyApplication.cityId = this.cityid + "";
			MyApplication.city = this.cityname;
			Intent intent = new Intent();
			intent.putExtra("cityname", this.cityname);
			intent.putExtra("cityid", this.cityid);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void initlocation() {
		myListener = new MyLocationListener();
		// 定义Client
		mLocationClient = new LocationClient(getApplicationContext()); 
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode with a fix every 3000 ms; address output is enabled because the
		// listener reads getCity from each result.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setScanSpan(3000);// 多少时间间隔定位一次，单位ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option); 
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
	}
 
	@Override
	protected void onStop() { 
		// Stops updates when the screen leaves view; the listener also stops the client after the
		// first fix that carries a city.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() { 
		// The listener is unregistered only here, after onStop has already stopped the client.
		mLocationClient.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	private void findCityid(String str) {
		// Opens a database at its own fixed path rather than MyDBHelper.DB_PATH. It sets cityid to
		// the first column of the last row whose shortName equals str; with no match, cityid keeps
		// its old value.
		DBHelper dbHelper = new DBHelper(CityListActivity.this, "/data/data/com.hzdd.sports/databases/sports.db", null, 1);
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select * from sys_region where shortName = ?",
							new String[] { String.valueOf(str) });
			while (cursor.moveToNext()) {
				this.cityid = cursor.getInt(0);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A missing or zero from extra finishes without setting a result. Any other value
			// returns the name and id stored in the sports preferences, or the literal defaults
			// when none are stored.
			if (getIntent().getIntExtra("from", 0) == 0) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra(
						"cityname",
						this.getSharedPreferences("sports", MODE_PRIVATE).getString("cityname", "沈阳"));
				intent.putExtra("cityid", this.getSharedPreferences(
						"sports", MODE_PRIVATE).getInt(
						"cityid", 210100));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		// Back is consumed here; other keys go on as usual.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdloaction) {
			CityListActivity.this.cityname = bdloaction.getCity();
			// A fix without a city leaves the views and the client as they are, and the next scan
			// tries again.
			if (cityname != null) {
				mtvlocation.setVisibility(View.GONE);
				mpb.setVisibility(View.GONE);
				mbt.setVisibility(View.VISIBLE);
				mbt.setText(cityname);
				// The name must equal a row's text exactly. With no match, findIdByName returns
				// null and cityid is 0.
				String id = MyDBHelper.findIdByName(
						CityListActivity.this, cityname);
				cityid = id == null ? 0 : Integer.valueOf(id);
				mLocationClient.stop();
			}
		}
	}
}
