/*
 * Carries one commodity's detail data: message, price, stock number, collection flag, explanation
 * URL, banner list and comments. The constructor sets only these; points, exchangeCount, content
 * and shopprice_old stay null until their setters run. Price getters pass the stored text through
 * StringUtil.formateRate. The count getters parse the stored text as a double and cut it to a
 * whole number, so callers get plain integer text.
 */
package com.obvivio.modular.homepage.moblie;

import android.text.TextUtils;

import com.obvivio.tool.StringUtil;

import java.util.List;

public class CommodityDetailsMoblie {

	private boolean iscollection ;
	private String msg;
	private String price;
	private String number;
	private String explainUrl;
	private List<HomePageBorderMoblie> bannners; 
	private List<CommentMobliec> comments;
	private String points;
	private String exchangeCount;
	private String content;
	private String shopprice_old;

	
	public CommodityDetailsMoblie(String msg, String price, String number,
			int iscollection,String explainUrl, List<HomePageBorderMoblie> borders,
			List<CommentMobliec> comments) {
		super();
		this.msg = msg;
		this.price = price;
		this.number = number;
		// The int flag becomes a boolean, so any nonzero value, such as 1 or -1, counts as
		// collected.
		this.iscollection = iscollection != 0;
		this.explainUrl = explainUrl;
		this.bannners = borders;
		this.comments = comments;
	}
	
	

	public List<HomePageBorderMoblie> getBannners() {
		return bannners;
	}

	public void setBannners(List<HomePageBorderMoblie> bannners) {
		this.bannners = bannners;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	/**
	 * Empty or null text gives "0", and unparsable text also falls back to "0" because the
	 * exception is swallowed. "12.7" becomes "12", "-3.9" becomes "-3", and values beyond int
	 * range clamp to Integer.MAX_VALUE or MIN_VALUE.
	 */
	public String getExchangeCount() {
		String count="0";
		if(!TextUtils.isEmpty(exchangeCount)){
			try{
				double dou = Double.valueOf(exchangeCount);
				count = String.valueOf((int)dou);
			} catch( Exception e ){
				
			}
		}
		return count;
	}

	public String getShopprice_old() {
		return StringUtil.formateRate(shopprice_old);
	}

	public void setShopprice_old(String shopprice_old) {
		this.shopprice_old = shopprice_old;
	}

	public void setExchangeCount(String exchangeCount) {
		this.exchangeCount = exchangeCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isIscollection() {
		return iscollection;
	}

	public void setIscollection(boolean iscollection) {
		this.iscollection = iscollection;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	public String getPrice() {
		return StringUtil.formateRate(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * This uses the same parse-and-truncate path as getExchangeCount, so "5.0" returns "5" and ""
	 * returns "0".
	 */
	public String getNumber() {
		String count="0";
		if(!TextUtils.isEmpty(number)){
			try{
				double dou = Double.valueOf(number);
				count = String.valueOf((int)dou);
			} catch( Exception e ){
				
			}
		}
		return count;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExplainUrl() {
		return explainUrl;
	}

	public void setExplainUrl(String explainUrl) {
		this.explainUrl = explainUrl;
	}

	/**
	 * This pair is a second name for the banner list; it reads and writes the same bannners field
	 * as getBannners and setBannners.
	 */
	public List<HomePageBorderMoblie> getBorders() {
		return bannners;
	}

	public void setBorders(List<HomePageBorderMoblie> borders) {
		this.bannners = borders;
	}

	public List<CommentMobliec> getComments() {
		return comments;
	}

	public void setComments(List<CommentMobliec> comments) {
		this.comments = comments;
	}
	
	
}
