// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the option and posts an empty RESULT_NOT_FOUND result, where Baidu's SDK actually
	 * searches.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		main.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		main.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetPoiDetailResult(new PoiDetailResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
