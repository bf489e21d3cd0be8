/*
 * Favourite item stored in the local "collection" table, with each row tagged by a userid. Fields
 * are set only by the full constructor and then read through getters. The price is kept as a
 * string.
 */
package com.obvivio.modular.mine.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * 本地收藏的商品
 */
@Table(name = "collection")
public class MyCollectionMoblie {

	@Column(name = "imageUrl")
	private String imageUrl;
	@Column(name = "title")
	private String title;
	@Column(name = "price")
	private String price;
	@Column(name = "id")
	private String id;
	@Column(name = "userid")
	private String userid;
	@Column(name = "type")
	private int type;
	@Column(name = "wxxm_no")
	private String wxxm_no;

	/**
	 * Empty constructor, used when rows are loaded from the table.
	 */
	public MyCollectionMoblie() {
	}

	/**
	 * userid has no getter, so it is seen only as a stored column.
	 */
	public MyCollectionMoblie(String imageUrl, String title, String price, String id, String userid, int type, String wxxm_no) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.price = price;
		this.id = id;
		this.userid = userid;
		this.type = type;
		this.wxxm_no = wxxm_no;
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

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getWxxm_no() {
		return wxxm_no;
	}
}
