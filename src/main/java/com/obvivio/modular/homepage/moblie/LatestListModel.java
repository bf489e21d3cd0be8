/*
 * Read-only image url, time and title for one entry, filled from JSON.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 最新活动
 */
public class LatestListModel {

	private String imageUrl;
	private String time;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
