/*
 * Parsed reply holding the user's point total as a string and a list of history entries. Each
 * entry keeps a description, points and a time, also as strings.
 */
package com.obvivio.modular.mine.model;

import java.util.List;

/**
 * 我的积分与积分记录
 */
public class MyPointsMoblie {

	private String mypoints;
	private List<MyPointsHistory> pointhistorys;

	public String getMypoints() {
		return mypoints;
	}

	public List<MyPointsHistory> getPointhistorys() {
		return pointhistorys;
	}

	/**
	 * 一条积分记录
	 */
	public static class MyPointsHistory {

		private String record;
		private String points;
		private String time;

		public String getRecord() {
			return record;
		}

		public String getPoints() {
			return points;
		}

		public String getTime() {
			return time;
		}
	}
}
