/*
 * Read-only comment record filled from JSON: the text, the commenter's phone number, a time and a
 * url.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 评论
 */
public class CommentMobliec {

	private String msg;
	private String phonenum;
	private String time;
	private String url;

	public String getMsg() {
		return msg;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}
