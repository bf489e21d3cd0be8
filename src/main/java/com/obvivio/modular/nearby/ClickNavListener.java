/*
 * Starts Baidu turn-by-turn navigation from the device's current position to a tapped store.
 * onClick first adds the host activity to the shared static activityList. It then makes sure an
 * app folder exists on external storage, and only after that initializes the navigation engine
 * with that folder. When the engine reports success, initSetting applies display and voice
 * preferences, two BD09LL route nodes are built and launchNavigator is called.
 * DemoRoutePlanListener then opens BNDemoGuideActivity with the start node, unless an activity of
 * that class is already in activityList; failures show short toasts.
 */
package com.obvivio.modular.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvivio.app.MyApplication;
import com.obvivio.modular.nearby.activity.BNDemoGuideActivity;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClickNavListener implements View.OnClickListener{

	Activity activity;
	/**
	 * Store whose longitude and latitude strings become the route destination in initSuccess.
	 */
	private NearbyListMoblie mallModel;
	String authinfo;

	private static final String APP_FOLDER_NAME = "MeiJiaRun";
	/**
	 * Filled by initDirs and passed to the SDK init as the storage root, so initDirs must run
	 * before initNavi.
	 */
	private String mSDCardPath = null;

	public ClickNavListener(Activity context,NearbyListMoblie moblie) {
		activity = context;
		mallModel = moblie;
	}

	@Override
	public void onClick(View v) {
		// Added before any other step so onJumpToNavigator can scan it; the list is static and
		// shared by every listener instance.
		activityList.add(activity);
		BNOuterLogUtil.setLogSwitcher(true);
		if (initDirs()) {
			initNavi();
		}
	}

	public static List<Activity> activityList = new LinkedList<Activity>();

	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	public static final String RESET_END_NODE = "resetEndNode";

	public static final String VOID_MODE = "voidMode";

	public static final String SHOW_CUSTOM_ITEM = "showCustomItem";


	/**
	 * Returns false only when external storage isn't mounted or mkdir throws; an existing folder
	 * is reused as it is.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 内部TTS播报状态回传handler
	 */
	private Handler ttsHandler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
				default :
					break;
			}
		}
	};

	private String getSdcardDir() {
		// Compares against MEDIA_MOUNTED ignoring case; any other state yields null, which makes
		// initDirs stop the click there.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private void initNavi() {

		// Routing is started only from the listener's initSuccess callback, never directly after
		// init returns.
		BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				Log.e("initNavi",status+"---"+msg);
				// Status 0 is treated as a valid key; any other status keeps the SDK message in
				// authinfo.
				if (0 == status) {
					authinfo = "key校验成功!";
				} else {
					authinfo = "key校验失败, " + msg;
				}
			}

			@Override
			public void initStart() {
				Toast.makeText(activity, "导航引擎初始化开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void initSuccess() {
				initSetting();
				// The start node uses the app-wide current position, in the same BD09LL coordinate
				// type as the destination.
				BNRoutePlanNode sNode = new BNRoutePlanNode(MyApplication.NOWLONGITUDE, MyApplication.NOWLATITUDE, "", null, BNRoutePlanNode.CoordinateType.BD09LL);
				double longitude = 0.0;
				try{
					// Double.valueOf throws on null or on non-numeric text such as "abc"; the
					// catch shows a toast and returns, so no route is launched. "116.40" parses to
					// 116.40.
					longitude = Double.valueOf(mallModel.getLongitude());
				}catch (Exception e){Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();return;}
				double latitude = 0.0;
				try{
					latitude = Double.valueOf(mallModel.getLatitude());
				}catch (Exception e){Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();return;}
				BNRoutePlanNode eNode = new BNRoutePlanNode(longitude, latitude, "", null, BNRoutePlanNode.CoordinateType.BD09LL);
				if (sNode != null && eNode != null) {
					List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
					list.add(sNode);
					list.add(eNode);
					BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new DemoRoutePlanListener(sNode));
				}
			}

			@Override
			public void initFailed() {
				Toast.makeText(activity, "导航引擎初始化失败", Toast.LENGTH_SHORT).show();
			}
		}, null, ttsHandler, null);
	}

	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// If any activity in activityList has a class name ending with BNDemoGuideActivity,
			// the guide screen is not started again.
			for (Activity ac : activityList) {

				if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
					return;
				}
			}
			Intent intent = new Intent(activity, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The start node is put in the bundle as a Serializable extra under ROUTE_PLAN_NODE.
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			activity.startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();
		}

	}

	private void initSetting() {
		// 设置日夜模式
		BNaviSettingManager.setDayNightMode(2);

		BNaviSettingManager.setShowTotalRoadConditionBar(1);//是否开启路况
		BNaviSettingManager.setVoiceMode(1);//声音的大小
		BNaviSettingManager.setPowerSaveMode(2);//设置省电时是否启用熄屏
		BNaviSettingManager.setRealRoadCondition(1);//实时路况

	}
}
