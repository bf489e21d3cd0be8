/*
 * Recommend entry with one extra msg text; id, image and title come from the parent class.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 首页积分商城条目
 */
public class HomePageMallModel extends HomePageRecommendModel {

	private String msg;

	public String getMsg() {
		return msg;
	}
}
