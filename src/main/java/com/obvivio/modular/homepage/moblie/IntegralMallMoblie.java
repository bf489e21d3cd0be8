/*
 * Read-only mall item filled from JSON. price and integral are strings, so callers must parse them
 * before doing any arithmetic.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 积分商城商品；price 为所需积分，integral 为兑换人数
 */
public class IntegralMallMoblie {

	private String id;
	private String title;
	private String imgUrl;
	private String price;
	private String integral;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getIntegral() {
		return integral;
	}
}
