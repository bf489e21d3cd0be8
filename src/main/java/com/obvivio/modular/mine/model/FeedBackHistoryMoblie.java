/*
 * Read-only feedback entry holding the user's message, the reply and a time, all as strings.
 */
package com.obvivio.modular.mine.model;

/**
 * 意见反馈与回复
 */
public class FeedBackHistoryMoblie {

	private String msg;
	private String answer;
	private String time;

	public String getMsg() {
		return msg;
	}

	public String getAnswer() {
		return answer;
	}

	public String getTime() {
		return time;
	}
}
