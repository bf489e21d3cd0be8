/*
 * Read-only id, image url and title filled from JSON; HomePageMallModel extends it.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 首页推荐条目
 */
public class HomePageRecommendModel {

	private String id;
	private String imgUrl;
	private String title;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}
}
