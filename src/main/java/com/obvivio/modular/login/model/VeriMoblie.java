/*
 * Read-only reply holding the verification code and the phone it was sent to.
 */
package com.obvivio.modular.login.model;

/**
 * 短信验证码回复
 */
public class VeriMoblie {

	private String veriNum;
	private String userPhone;

	public String getVeriNum() {
		return veriNum;
	}

	public String getUserPhone() {
		return userPhone;
	}
}
