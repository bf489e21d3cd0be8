// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois = new ArrayList<PoiInfo>();

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
