/*
 * Order payload fixed in the constructor and sent as JSON built from its field names. Renaming
 * userid, storeid, commoditys or any Commodity field therefore changes the JSON that is sent.
 * Neither class has getters.
 */
package com.obvivio.modular.mine.model;

import java.util.List;

/**
 * 提交订单的内容，以 JSON 发送
 */
public class Orderformation {

	private String userid;
	private String storeid;
	private List<Commodity> commoditys;

	public Orderformation(String userid, String storeid, List<Commodity> commoditys) {
		this.userid = userid;
		this.storeid = storeid;
		this.commoditys = commoditys;
	}

	/**
	 * 订单里的一件商品
	 */
	public static class Commodity {

		private String id;
		private String num;
		private String price;
		private int type;
		private String name;

		public Commodity(String id, String num, String price, int type, String name) {
			this.id = id;
			this.num = num;
			this.price = price;
			this.type = type;
			this.name = name;
		}
	}
}
