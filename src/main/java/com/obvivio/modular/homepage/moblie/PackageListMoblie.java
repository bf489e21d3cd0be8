/*
 * Describes one package list entry, built with the default constructor and populated only through
 * setters. getPrice and getShopprice_old format their text via StringUtil.formateRate. getBuyNum
 * turns the stored count into whole-number text.
 */
package com.obvivio.modular.homepage.moblie;

import android.text.TextUtils;

import com.obvivio.tool.StringUtil;

public class PackageListMoblie {

	private String id;
	private String name;
	private String price;
	private String buyNum;
	private String imgUrl;
	private String shopprice_old;
	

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
	 * "3.0" returns "3". Empty, null or unparsable text returns "0", since the exception is caught
	 * and ignored.
	 */
	public String getBuyNum() {
		String count="0";
		if(!TextUtils.isEmpty(buyNum)){
			try{
				double dou = Double.valueOf(buyNum);
				count = String.valueOf((int)dou);
			} catch( Exception e ){
				
			}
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
	public String getShopprice_old() {
		return StringUtil.formateRate(shopprice_old);
	}
	public void setShopprice_old(String shopprice_old) {
		this.shopprice_old = shopprice_old;
	}
	
	
	

}
