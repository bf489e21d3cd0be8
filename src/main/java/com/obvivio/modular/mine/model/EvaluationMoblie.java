/*
 * Read-only review record filled from JSON: an id, the text, a time and a store id.
 */
package com.obvivio.modular.mine.model;

/**
 * 我的评价
 */
public class EvaluationMoblie {

	private String id;
	private String content;
	private String time;
	private String storeid;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getStoreid() {
		return storeid;
	}
}
