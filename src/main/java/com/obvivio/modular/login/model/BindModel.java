/*
 * Serializable profile record for the bind screen. It is read-only here, and every field is a
 * string, including age and birthday.
 */
package com.obvivio.modular.login.model;

import java.io.Serializable;

/**
 * 绑定界面的用户资料
 */
public class BindModel implements Serializable {

	private String phoneNum;
	private String nickName;
	private String birthday;
	private String age;
	private String address;

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getNickName() {
		return nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAge() {
		return age;
	}

	public String getAddress() {
		return address;
	}
}
