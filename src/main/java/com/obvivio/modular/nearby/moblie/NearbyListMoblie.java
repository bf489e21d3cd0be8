/*
 * Serializable holder for one nearby store: the id is set by the constructor, and the other fields
 * are reached only through getters. Being Serializable lets it be put into an Intent extra.
 */
package com.obvivio.modular.nearby.moblie;

import java.io.Serializable;

/**
 * 附近门店；distance 形如 "1.2公里"，isme 表示是我的门店
 */
public class NearbyListMoblie implements Serializable {

	private String id;
	private String title;
	private String address;
	private String distance;
	private String imageUrl;
	private String score;
	private boolean isme;
	/**
	 * Coordinates are kept as strings, not numbers, so callers must parse them before using them
	 * in map code.
	 */
	private String latitude;
	private String longitude;

	public NearbyListMoblie(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getScore() {
		return score;
	}

	public boolean Isme() {
		return isme;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
