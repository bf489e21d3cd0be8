package com.obvivio.modular.homepage.moblie;

/**
 * 首页积分商城条目
 */
public class HomePageMallModel {

	private String id;
	private String imgUrl;
	private String title;
	private String msg;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}
}
