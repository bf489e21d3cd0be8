/*
 * Gson-filled record that pairs an action with the points it earns; all three values are kept as
 * strings.
 */
package com.obvivio.app;

/**
 * 积分规则：动作对应的积分
 */
public class PointsconfigMoblie {

	private String id;
	private String action;
	private String points;

	public String getId() {
		return id;
	}

	public String getAction() {
		return action;
	}

	public String getPoints() {
		return points;
	}
}
