/*
 * Holds an app version string and its description, which only getters expose; nothing in the class
 * sets either field.
 */
package com.obvivio.modular.mine.model;

/**
 * 应用版本信息
 */
public class VersionMoblie {

	private String version;
	private String description;

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}
}
