// Stand-in for the Baidu navigation SDK (not the real library): no engine; init succeeds and every route counts as planned.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
	public static void setDayNightMode(int mode) {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setPowerSaveMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}
}
