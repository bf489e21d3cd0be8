/*
 * Serializable product grid item with an id, name, price, buy count, images, type and wxxm_no. The
 * constructor sets imgUrl, while imageURL and type are filled only through their setters, so the
 * two image fields can differ. Price text passes through StringUtil.formateRate.
 */
package com.obvivio.modular.homepage.moblie;

import android.text.TextUtils;

import com.obvivio.tool.StringUtil;

import java.io.Serializable;

public class SupportGridMoblie implements Serializable{

	private String type;
	private String id;
	private String name;
	private String price;
	private String buyNum;
	private String imageURL;
	private String imgUrl;
	private String wxxm_no;
	
	
	public SupportGridMoblie(String id, String name, String price,
			String buyNum, String imgUrl, String wxxm_no) {
		super();
		this.id = id;
		this.name = name;
		this.price = price;
		this.buyNum = buyNum;
		this.imgUrl = imgUrl;
		this.wxxm_no = wxxm_no;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWxxm_no() {
		return wxxm_no;
	}
	public void setWxxm_no(String wxxm_no) {
		this.wxxm_no = wxxm_no;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return StringUtil.formateRate(price);
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * "7.9" returns "7" and empty or null text returns "0". There is no catch here, so non-numeric
	 * text makes Double.valueOf throw a NumberFormatException out to the caller.
	 */
	public String getBuyNum() {
		String count = "0";
		if(!TextUtils.isEmpty(buyNum)){
			double dou = Double.valueOf(buyNum);
			count = String.valueOf((int)dou);
		}
		return count;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	
}
