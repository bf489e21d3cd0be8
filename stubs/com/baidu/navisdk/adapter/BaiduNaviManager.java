// Stand-in for the Baidu navigation SDK (not the real library): no engine; the key check fails (a stand-in holds no key), init succeeds and every route counts as planned.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String sdcardRoot, String appFolder, NaviInitListener listener, Object ttsCallback, Handler ttsHandler, Object ttsListener) {
		listener.initStart();
		listener.onAuthResult(1, "stand-in: no key check");
		listener.initSuccess();
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGps, RoutePlanListener listener) {
		listener.onJumpToNavigator();
		return true;
	}
}
