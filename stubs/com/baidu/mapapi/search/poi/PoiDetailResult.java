// Stand-in for the Baidu POI search SDK (not the real library): searches nothing, every search answers "no result".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	public String getName() {
		return null;
	}

	public String getAddress() {
		return null;
	}
}
