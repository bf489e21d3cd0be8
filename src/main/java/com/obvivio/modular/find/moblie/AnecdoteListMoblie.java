/*
 * Article record that is parsed from server replies and also stored in the local "anecdote" table
 * through the ORM annotations. It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.obvivio.modular.find.moblie;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 发现的文章（type：1 趣闻，2 百科，3 保养），也存为本地收藏
 */
@Table(name = "anecdote")
public class AnecdoteListMoblie implements Serializable {

	@Column(name = "url")
	private String url;
	@Column(name = "imageUrl")
	private String imageUrl;
	@Column(name = "title")
	private String title;
	@Column(name = "time")
	private String time;
	@Column(name = "type")
	private int type;
	@Column(name = "userid")
	private String userid;

	/**
	 * Empty constructor, used when stored rows or replies fill in the fields.
	 */
	public AnecdoteListMoblie() {
	}

	/**
	 * Builds a partial record with only the link and image; title, time, type and userid stay
	 * unset.
	 */
	public AnecdoteListMoblie(String url, String imageUrl) {
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Tags the stored row with a user id; the class has no getter for it.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
