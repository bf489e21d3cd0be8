// Stand-in for the Baidu map SDK (not the real library): accepts what it is given and draws nothing.
package com.baidu.mapapi.map;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void clear() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options instanceof MarkerOptions ? new Marker() : new Overlay();
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}
}
