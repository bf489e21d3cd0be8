/*
 * Shows a day's recorded location track on a Baidu map, replays it one point per second, loads
 * another day and phone number chosen in a dialog, and runs nearby POI searches. Worker threads
 * read MapInside rows into mapModels and latlngs, then post to Handlers created on the main
 * thread, which draw a marker and a red polyline. A single playback thread steps locationIndex and
 * asks handler to redraw the marker at that index. When a chosen day has no local rows,
 * getDayLocation fetches the track from a server, stores it locally and restarts playback. canDo
 * and locationIndex are shared between that thread and the UI callbacks to pause, restart or end
 * the replay.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ab.R;
import com.ab.activity.AbActivity;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.obvivio.app.MyApplication;
import com.obvivio.customdialog.MapDataSelectionDialog;
import com.obvivio.httptools.Request;
import com.obvivio.modular.mine.model.GetMapModel;
import com.obvivio.modular.mine.model.MapInside;
import com.obvivio.modular.mine.model.MapModel;
import com.obvivio.othermoble.RetrueMoble;
import com.obvivio.tool.PoiOverlay;
import com.obvivio.tool.ToastToThing;
import com.obvivio.tool.UnicodeToString;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MapActivity extends AbActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	/**
	 * Points of the track being shown, in query order. It is also the lock shared by the day query
	 * and the drawing handler, so it must be created before any worker thread starts.
	 */
	List<MapModel> mapModels;
	MapInside mapInside;
	/**
	 * Coordinates built from mapModels in the same order and drawn as the polyline; each loader
	 * appends to it.
	 */
	List<LatLng> latlngs;
	Calendar calendar;
	/**
	 * Gate for the playback thread: false pauses stepping while a new day loads or POI results are
	 * shown, and true resumes from locationIndex.
	 */
	boolean canDo = true;
	/**
	 * Midnight of the day picked in the dialog, null until the first confirm; both the local query
	 * and the server request use it as the start of a one-day window.
	 */
	Calendar calenderChange;
	/**
	 * Next point the playback thread will draw; 0 restarts the replay and -1 ends the loop.
	 */
	int locationIndex;
	
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	private Button map_playback, map_search_gasoline, map_search_parking;
	private RadioGroup map_rg_trackswitch;

	private PoiSearch poiSearch;

	private MapDataSelectionDialog mapDataSelectionDialog;

	AbLoadDialogFragment loadFragment;
	
	/**
	 * Starts as the logged-in number and is replaced by the phone picked in the dialog; it filters
	 * the day query and is sent to the server.
	 */
	private String lookupphone = MyApplication.loginPhoneNum;

	/**
	 * Reloads the picked day on a worker thread, replacing the list contents. The window runs from
	 * midnight T to T + 86,400,000 ms, inclusive at both ends.
	 */
	Runnable qureyDayRunnable = new Runnable() {

		@Override
		public void run() {
			// Holding the lock keeps handler from reading the list while it is cleared and
			// refilled.
			synchronized (mapModels) {
			mapModels.clear();

			mapInside.startReadableDatabase();
			// Only the phone number is bound as an argument; the two time bounds are written into
			// the selection text as millisecond numbers.
			mapModels.addAll(mapInside.queryList(
					null,
					"phoneNum=? AND create_time >= "
							+ calenderChange.getTimeInMillis()
							+ " AND create_time <= "
							+ (calenderChange.getTimeInMillis() + 24 * 60
									* 60 * 1000l) + " ",
					new String[] { lookupphone }, null, null,
					null, null));
			mapInside.closeDatabase();

			latlngs.clear();
			for (Iterator<MapModel> iterator = mapModels.iterator(); iterator
					.hasNext();) {
				MapModel mapModel = iterator.next();

				LatLng point1 = new LatLng(mapModel.getLatitude(),
						mapModel.getLongitude());

				latlngs.add(point1);
			}
			}

			// After onDestroy this Handler is null, so a late query posts nothing; what 1 means
			// rows were found and 0 means none.
			if (qureyDay != null) {
				if (mapModels.size() > 0) {
					qureyDay.sendEmptyMessage(1);
				} else {
					qureyDay.sendEmptyMessage(0);
				}
			}

		}
	};

	/**
	 * With rows, it restarts the running playback thread from index 0, which draws the first point
	 * within about a second. With none, it falls back to the server request.
	 */
	Handler qureyDay = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mBaiduMap.clear();

			if (msg.what == 1) {
				locationIndex = 0;
				canDo = true;
			} else {
				getDayLocation(lookupphone);
			}

		}
	};

	/**
	 * Started once, by queryAll. Every second, while canDo holds and the index is inside
	 * mapModels, it posts the index and advances. It starts at 1 because queryAll already drew
	 * point 0. With three points it draws 1 and 2, then idles at 3 until the index is reset to 0
	 * or set to -1.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			locationIndex = 1;
			while (locationIndex >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (canDo && mapModels.size() > 0 && locationIndex >= 0
						&& locationIndex < mapModels.size()) {

					// A local copy, so that onDestroy setting the field to null between the check
					// and the send cannot cause a NullPointerException.
					Handler h = handler;
					if (h != null)
						h.sendEmptyMessage(locationIndex);
					locationIndex++;
				}
			}

		}

	};

	/**
	 * Clears the map so only one marker shows, then draws the marker for point msg.what and the
	 * whole track. The size check drops an index queued before the list was replaced by a shorter
	 * one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			synchronized (mapModels) {
			if (msg.what >= mapModels.size())
				return;
			mBaiduMap.clear();

			LatLng point = new LatLng(mapModels.get(msg.what).getLatitude(),
					mapModels.get(msg.what).getLongitude());

			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_launcher);

			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			mBaiduMap.addOverlay(option);

			if (latlngs.size() > 0) {
				OverlayOptions polygonOption = new PolylineOptions()
						.points(latlngs).color(0xFFAA0000);

				mBaiduMap.addOverlay(polygonOption);
			}
			}

		}
	};

	/**
	 * Runs once at startup and appends today's rows for the logged-in phone, not lookupphone. The
	 * window starts at today's midnight as set through Calendar.
	 */
	Runnable queryAllRunnable = new Runnable() {

		@Override
		public void run() {

			Calendar calenderToDay = Calendar.getInstance();
			calenderToDay.set(calenderToDay.get(Calendar.YEAR),
					calenderToDay.get(Calendar.MONTH),
					calenderToDay.get(Calendar.DATE), 0, 0, 0);

			mapInside.startReadableDatabase();
			mapModels.addAll(mapInside.queryList(
					null,
					"phoneNum=?"
							+ " and create_time >= "
							+ calenderToDay.getTimeInMillis()
							+ " AND create_time <= "
							+ (calenderToDay.getTimeInMillis() + 24 * 60 * 60
									* 1000l),
					new String[] { MyApplication.loginPhoneNum }, null, null,
					null, null));
			mapInside.closeDatabase();
			for (int i = 0; i < mapModels.size(); i++) {

				LatLng point1 = new LatLng(mapModels.get(i).getLatitude(),
						mapModels.get(i).getLongitude());

				latlngs.add(point1);
			}

			// The message code is only a signal; the queryAll handler reads the list sizes, not
			// msg.what.
			if (queryAll != null) {
				if (mapModels.size() > 0) {
					queryAll.sendEmptyMessage(1);
				} else {
					queryAll.sendEmptyMessage(0);
				}
			}

		}
	};

	/**
	 * Centres the map at zoom 14 on the first point and marks it. The line needs at least two
	 * points. The playback thread starts even when no rows were found.
	 */
	Handler queryAll = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (mapModels.size() > 0) {
				Log.i("time", mapModels.size() + "==mapModelsAll");
				LatLng point = new LatLng(mapModels.get(0).getLatitude(),
						mapModels.get(0).getLongitude());
				MapStatus mMapStatus = new MapStatus.Builder().target(point)
						.zoom(14).build();
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(msu);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.ic_launcher);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
			}

			if (latlngs.size() > 1) {
				OverlayOptions polygonOption = new PolylineOptions()
						.points(latlngs).color(0xFFAA0000);

				mBaiduMap.addOverlay(polygonOption);
			}

			Thread thread = new Thread(runnable);
			thread.start();
		}
	};

	/**
	 * mapInside, latlngs and mapModels must all exist before queryAllRunnable starts, because the
	 * thread fills them straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(com.obvivio.meijiarun.R.layout.activity_mine_map);
		mMapView = (MapView) findViewById(com.obvivio.meijiarun.R.id.bmapView);

		mapInside = new MapInside(getApplicationContext());
		latlngs = new ArrayList<LatLng>();
		intoTitle();
		initButton();

		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);

		mapModels = new ArrayList<MapModel>();

		new Thread(queryAllRunnable).start();

	}

	/**
	 * Also creates calendar, which no other code in this class reads.
	 */
	private void intoTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("SHKSJAHDJ");
		mAbTitleBar.setLogo(com.obvivio.meijiarun.R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(com.obvivio.meijiarun.R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setLogoLine(com.obvivio.meijiarun.R.drawable.line);

		calendar = Calendar.getInstance();

	}

	/**
	 * poiSearch is created here, so later search calls and onDestroy rely on initButton having
	 * run.
	 */
	public void initButton() {
		map_playback = (Button) findViewById(com.obvivio.meijiarun.R.id.map_playback);
		map_search_gasoline = (Button) findViewById(com.obvivio.meijiarun.R.id.map_search_gasoline);
		map_search_parking = (Button) findViewById(com.obvivio.meijiarun.R.id.map_search_parking);

		map_rg_trackswitch = (RadioGroup) findViewById(com.obvivio.meijiarun.R.id.map_rg_trackswitch);

		map_playback.setOnClickListener(this);
		map_search_gasoline.setOnClickListener(this);
		map_search_parking.setOnClickListener(this);

		map_rg_trackswitch.setOnCheckedChangeListener(this);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

	}

	/**
	 * A successful result replaces the map content with an overlay that also handles marker taps.
	 * It sets canDo to false so the playback handler does not clear the results. A null or
	 * not-found result shows a toast; other error codes leave the map unchanged.
	 */
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult poiResult) {
			if (poiResult == null
					|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(MapActivity.this, "未找到结果", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				mBaiduMap.clear();
				MyPoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap);
				poiOverlay.setData(poiResult);
				mBaiduMap.setOnMarkerClickListener(poiOverlay);
				poiOverlay.addToMap();
				poiOverlay.zoomToSpan();

				canDo = false;
				return;

			}
		}

		// Shows the tapped place's name and address, requested by MyPoiOverlay.onPoiClick.
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						MapActivity.this,
						poiDetailResult.getName() + ": "
								+ poiDetailResult.getAddress(),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Asks the server for the picked day's track, sending start and end as yyyy-MM-dd for that day
	 * and the next. 86,400,000 ms still fits in an int.
	 */
	private void getDayLocation(String lookupphone) {
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("start", dateFormat.format(new Date(calenderChange
				.getTimeInMillis())));
		abRequestParams.put("end", dateFormat.format(new Date(calenderChange
				.getTimeInMillis() + 24 * 60 * 60 * 1000)));
		abRequestParams.put("phone", lookupphone);

		Request.Post("http://trace.example/index.php/home/bpi/gettrace.html", abRequestParams,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						loadFragment = AbDialogUtil.showLoadDialog(
								MapActivity.this, R.drawable.ic_launcher,
								"加载中");
					}

					@Override
					public void onFinish() {
						// The loading dialog is closed here and again at the end of onSuccess.
						loadFragment.loadFinish();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						ToastToThing.toastToNetworkError(getApplicationContext());
					}

					@Override
					public void onSuccess(int statusCode, String content) {

						Log.i("BDLocation", "mBaiduMap" + statusCode);
						
						Gson gson = new Gson();

						// The body passes through UnicodeToString before parsing. data is
						// serialised back to JSON and parsed with a TypeToken to get a typed
						// List<GetMapModel>.
						RetrueMoble retrueMoble = gson.fromJson(
								UnicodeToString.decode(content),
								RetrueMoble.class);
						if (retrueMoble.isStatusSuccess()) {
							List<GetMapModel> getMapModels = gson.fromJson(gson.toJson(retrueMoble.getData())  , new TypeToken<List<GetMapModel>>(){}.getType());
							mapInside.startReadableDatabase();
							for (GetMapModel serverPoint : getMapModels) {
								double latitude = serverPoint.getLatitude();
								double longitude = serverPoint.getLongitude();
								// logtime is treated as seconds; the long literal makes the
								// product to milliseconds a long.
								long timems = serverPoint.getLogtime() * 1000l;
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(timems);
								Log.i("BDLocation", timems + "----"
										+ calendar.get(Calendar.YEAR)
										+ calendar.getTimeInMillis() + "---"
										+ new Date(calendar.getTimeInMillis())
										+ "time--"
										+ MyApplication.dateFormat.format(new Date(timems)));
								// Each point is added to both display lists and stored locally, so
								// a later query for the same day finds it without the server.
								MapModel mapModel = new MapModel(latitude,longitude, timems, MyApplication.dateFormat.format(new Date(timems)), 
												serverPoint.getPhone(),1);
								mapModels.add(mapModel);
								latlngs.add(new LatLng(latitude, longitude));
								mapInside.insert(mapModel);
							}
							mapInside.closeDatabase();

							// Restarts the running playback thread at the first fetched point.
							locationIndex = 0;
							canDo = true;

						}
						loadFragment.loadFinish();
					}
				});
	}
	

	/**
	 * Nulling the Handlers stops worker threads from posting, and locationIndex -1 ends the
	 * playback loop within about a second.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		canDo = false;
		queryAll = null;
		qureyDay = null;
		handler = null;
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		poiSearch.destroy();
		locationIndex = -1;
	}

	@Override
	protected void onResume() {

		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Both searches centre on the current position held in MyApplication.
		case com.obvivio.meijiarun.R.id.map_playback:

			playBack();
			break;
		case com.obvivio.meijiarun.R.id.map_search_gasoline:
			LatLng gasoline = new LatLng(MyApplication.NOWLATITUDE,
					MyApplication.NOWLONGITUDE);
			nearbySearchGasoline(gasoline);
			break;
		case com.obvivio.meijiarun.R.id.map_search_parking:
			LatLng parking = new LatLng(MyApplication.NOWLATITUDE,
					MyApplication.NOWLONGITUDE);
			nearbySearchParking(parking);
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused. Confirm pauses playback, stores the phone and that
	 * date's midnight, then starts the day query. Calendar.set takes a zero-based month, so
	 * January must arrive as 0.
	 */
	public void playBack() {

		if (mapDataSelectionDialog == null) {
			mapDataSelectionDialog = new MapDataSelectionDialog(this);
			mapDataSelectionDialog
					.setSelectionOnClickListener(new MapDataSelectionDialog.SelectionOnClickListener() {

						@Override
						public void onConfirmClick(int year, int month,
								int day, String phone) {

							Log.i("setSelectionOnClickListener", year + "-"
									+ month + "-" + day + "-" + phone
									+ "==setSelectionOnClickListener");

							lookupphone = phone;
							canDo = false;
							calenderChange = Calendar.getInstance();
							calenderChange
									.set(year, month, day, 0, 0, 0);

							Log.i("time",
									MyApplication.dateFormat.format(new Date(calenderChange
											.getTimeInMillis()))
											+ "==onDateSet");

							new Thread(qureyDayRunnable).start();

						}

						@Override
						public void onCanelClick() {
							Log.i("setSelectionOnClickListener",
									"onCanelClick" + "==setSelectionOnClickListener");
						}
					});

		}

		mapDataSelectionDialog.show();
	}

	/**
	 * Searches within 1000 metres of ll for the parking keyword; the map is cleared first, and
	 * results arrive in poiSearchListener.
	 */
	private void nearbySearchParking(LatLng ll) {
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(ll);
		nearbySearchOption.keyword("停车场");
		nearbySearchOption.radius(1000);

		mBaiduMap.clear();
		poiSearch.searchNearby(nearbySearchOption);

	}

	/**
	 * Same 1000-metre nearby search as nearbySearchParking, using the fuel-station keyword.
	 */
	private void nearbySearchGasoline(LatLng ll) {

		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(ll);
		nearbySearchOption.keyword("加油站");
		nearbySearchOption.radius(1000);

		mBaiduMap.clear();
		poiSearch.searchNearby(nearbySearchOption);

	}

	/**
	 * Sets the global MyApplication.RECORD flag on and off; this class never reads it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case com.obvivio.meijiarun.R.id.map_rb_track_open:
			MyApplication.RECORD = true;
			break;
		case com.obvivio.meijiarun.R.id.map_rb_track_off:
			MyApplication.RECORD = false;
			break;

		default:
			break;
		}

	}

	/**
	 * Tapping a result marker requests that place's details by uid; returning true marks the tap
	 * as handled.
	 */
	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poiInfo.uid));
			return true;
		}
	}

}
