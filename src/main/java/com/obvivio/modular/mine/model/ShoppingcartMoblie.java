/*
 * Cart line stored in the local ShoppingcartMoblie table and keyed by the _id column marked @Id;
 * the goods' own id is kept separately in id. It is Serializable, so it can travel in an Intent or
 * Bundle. chioce has no @Column, so the check state is not stored with the row and is lost on
 * reload.
 */
package com.obvivio.modular.mine.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 购物车里的一件商品；choice 只是界面上的勾选状态
 */
@Table(name = "ShoppingcartMoblie")
public class ShoppingcartMoblie implements Serializable {

	/**
	 * _id identifies the stored row; the goods id lives in the separate id column.
	 */
	@Id
	@Column(name = "_id")
	private int _id;
	@Column(name = "id")
	private String id;
	@Column(name = "imageUrl")
	private String imageUrl;
	@Column(name = "title")
	private String title;
	@Column(name = "price")
	private String price;
	@Column(name = "num")
	private String num;
	@Column(name = "userid")
	private String userid;
	@Column(name = "time")
	private long time;
	@Column(name = "type")
	private int type;
	@Column(name = "wxxm_no")
	private String wxxm_no;
	private boolean chioce;

	public ShoppingcartMoblie() {
	}

	/**
	 * Leaves userid null and both time and _id at 0.
	 */
	public ShoppingcartMoblie(String id, String imageUrl, String title, String price, String num, int type, String wxxm_no) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.title = title;
		this.price = price;
		this.num = num;
		this.type = type;
		this.wxxm_no = wxxm_no;
	}

	public ShoppingcartMoblie(String id, String imageUrl, String title, String price, String num, String userid, long time, int type, String wxxm_no) {
		// Delegates the shared fields to the shorter constructor, then adds the owner id and time.
		this(id, imageUrl, title, price, num, type, wxxm_no);
		this.userid = userid;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	/**
	 * The quantity stays a string such as "2", so any arithmetic needs a parse first.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWxxm_no() {
		return wxxm_no;
	}

	public boolean isChioce() {
		return chioce;
	}

	public void setChioce(boolean chioce) {
		this.chioce = chioce;
	}
}
