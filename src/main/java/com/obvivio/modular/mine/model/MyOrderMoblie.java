/*
 * Order row from JSON with its store, image, price and goods, the goods held as SupportGridMoblie
 * items.
 */
package com.obvivio.modular.mine.model;

import com.obvivio.modular.homepage.moblie.SupportGridMoblie;

import java.util.List;

/**
 * 订单列表的一行；isEvaluate 为 1 表示已评价
 */
public class MyOrderMoblie {

	private String orderNum;
	private String storeId;
	private String storeName;
	private String imageUrl;
	private String price;
	private int isEvaluate;
	private List<SupportGridMoblie> commoditys;

	public String getOrderNum() {
		return orderNum;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public int getIsEvaluate() {
		return isEvaluate;
	}

	/**
	 * Boolean view of isEvaluate: any value other than 0 counts as evaluated, so 1 gives true and
	 * 0 gives false.
	 */
	public boolean IsEvaluate() {
		return isEvaluate != 0;
	}

	public List<SupportGridMoblie> getCommoditys() {
		return commoditys;
	}
}
