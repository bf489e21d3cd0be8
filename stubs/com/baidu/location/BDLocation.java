// Stand-in for the Baidu location SDK (not the real library): no positioning; the fix is read from system properties
// location.latitude, location.longitude, location.province, location.city, location.district (default: 深圳市南山区).
package com.baidu.location;

public class BDLocation {
	private final double latitude = Double.parseDouble(System.getProperty("location.latitude", "22.5333"));
	private final double longitude = Double.parseDouble(System.getProperty("location.longitude", "113.9305"));
	private final String province = System.getProperty("location.province", "广东省");
	private final String city = System.getProperty("location.city", "深圳市");
	private final String district = System.getProperty("location.district", "南山区");

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
