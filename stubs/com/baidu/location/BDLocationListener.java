// Stand-in for the Baidu location SDK (not the real library): no positioning; the fix is read from system properties
// location.latitude, location.longitude, location.province, location.city, location.district (default: 深圳市南山区).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
