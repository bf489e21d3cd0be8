/*
 * Read-only exchange code record with the store name and a time, filled from JSON.
 */
package com.obvivio.modular.mine.model;

/**
 * 积分兑换码
 */
public class MyExchangeMoblie {

	private String code;
	private String storename;
	private String time;

	public String getCode() {
		return code;
	}

	public String getStorename() {
		return storename;
	}

	public String getTime() {
		return time;
	}
}
