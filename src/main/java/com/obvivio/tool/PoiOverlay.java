/*
 * Draws one marker per POI of a search result on a Baidu map and maps marker clicks back to each
 * POI's index in that result. setData must come before addToMap or zoomToSpan, because both read
 * the stored result. markers keeps the overlays in result order, so indexOf gives the POI index.
 * The instance must be registered as the map's marker-click listener for onMarkerClick to run; a
 * subclass overrides onPoiClick to act on clicks.
 */
package com.obvivio.tool;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.obvivio.meijiarun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上为检索结果的每个POI加一个标注，点击标注回调onPoiClick(序号)
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

	private BaiduMap baiduMap;
	private PoiResult poiResult;
	private List<Overlay> markers = new ArrayList<Overlay>();

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	public void addToMap() {
		// Clearing empties only this list and does not remove the earlier overlays from the map.
		markers.clear();
		for (PoiInfo poi : poiResult.getAllPoi()) {
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(poi.location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher))));
		}
	}

	public void zoomToSpan() {
		List<PoiInfo> pois = poiResult.getAllPoi();
		if (pois.isEmpty()) {
			return;
		}
		// Centres the map on the mean of the coordinates; points at (30,120) and (32,122) centre
		// on (31,121).
		double lat = 0, lng = 0;
		for (PoiInfo poi : pois) {
			lat += poi.location.latitude;
			lng += poi.location.longitude;
		}
		LatLng center = new LatLng(lat / pois.size(), lng / pois.size());
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).build()));
	}

	/**
	 * By default the click is not handled; a subclass returns true once it has handled it.
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		// Markers that this overlay did not add give -1 and are passed over.
		return index >= 0 && onPoiClick(index);
	}
}
