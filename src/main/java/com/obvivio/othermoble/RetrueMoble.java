/*
 * Wraps a server reply's status, message and untyped data. isStatusSuccess is true for status 200
 * only.
 */
package com.obvivio.othermoble;

/**
 * 服务器返回的外层 {status, message, data}；status 为 200 表示成功（注册接口另用 0-4）。
 */
public class RetrueMoble {

	private int status;
	private String message;
	private Object data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public boolean isStatusSuccess() {
		return status == 200;
	}
}
