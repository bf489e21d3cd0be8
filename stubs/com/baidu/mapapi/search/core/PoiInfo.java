// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid;
	public LatLng location;
}
