/*
 * Serializable profile of the signed-in user, kept in MyApplication.inforMoblie. Setters exist for
 * the name, birthday, address, avatar url, province, city and area, so these can be changed in
 * place. The store id and store name have only getters and keep whatever the parsed data gave
 * them.
 */
package com.obvivio.modular.mine.model;

import java.io.Serializable;

/**
 * 登录用户资料
 */
public class MineInforMoblie implements Serializable {

	private String userName;
	private String birthday;
	private String address;
	private String headUrl;
	private String storeId;
	private String storeName;
	private String province;
	private String city;
	private String area;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
