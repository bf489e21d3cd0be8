/*
 * Reply to an order submission, carrying only the new order id.
 */
package com.obvivio.modular.mine.model;

/**
 * 提交订单的回复
 */
public class OrderReturn {

	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
