/*
 * Track point stored in the local MapModel table through the ORM annotations; MapInside is the DAO
 * for it. Only latitude and longitude have getters, so the other columns are seen only in the
 * stored rows.
 */
package com.obvivio.modular.mine.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * 本地轨迹点；create_time 为毫秒，flag 为 1 表示来自服务器
 */
@Table(name = "MapModel")
public class MapModel {

	@Column(name = "latitude")
	private double latitude;
	@Column(name = "longitude")
	private double longitude;
	@Column(name = "create_time")
	private long create_time;
	@Column(name = "time")
	private String time;
	@Column(name = "phoneNum")
	private String phoneNum;
	@Column(name = "flag")
	private int flag;

	/**
	 * Empty constructor, used when rows are loaded from the table.
	 */
	public MapModel() {
	}

	public MapModel(double latitude, double longitude, long create_time, String time, String phoneNum, int flag) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.create_time = create_time;
		this.time = time;
		this.phoneNum = phoneNum;
		this.flag = flag;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
