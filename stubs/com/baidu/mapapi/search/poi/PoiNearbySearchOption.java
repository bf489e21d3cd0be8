// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	public PoiNearbySearchOption location(LatLng location) {
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		return this;
	}
}
