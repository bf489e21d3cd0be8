// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	public PoiDetailSearchOption poiUid(String uid) {
		return this;
	}
}
