/*
 * Read-only track point from JSON. logtime is in seconds while the local MapModel keeps
 * milliseconds, so multiply by 1000 when converting.
 */
package com.obvivio.modular.mine.model;

/**
 * 服务器上的轨迹点；logtime 为秒
 */
public class GetMapModel {

	private double latitude;
	private double longitude;
	private long logtime;
	private String phone;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getLogtime() {
		return logtime;
	}

	public String getPhone() {
		return phone;
	}
}
