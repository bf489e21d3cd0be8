/*
 * Read-only order details from JSON: the order number, store name, total price as a string, a
 * time, and the goods as SupportGridMoblie items.
 */
package com.obvivio.modular.mine.model;

import com.obvivio.modular.homepage.moblie.SupportGridMoblie;

import java.util.List;

/**
 * 订单详情
 */
public class MyorderDetalisMobile {

	private String ordernum;
	private String storename;
	private String totalprice;
	private String time;
	private List<SupportGridMoblie> commoditys;

	public String getOrdernum() {
		return ordernum;
	}

	public String getStorename() {
		return storename;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getTime() {
		return time;
	}

	public List<SupportGridMoblie> getCommoditys() {
		return commoditys;
	}
}
