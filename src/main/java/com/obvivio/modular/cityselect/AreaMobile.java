/*
 * Immutable (text, id, parent id) record; the id is a String while the parent id is a long.
 */
package com.obvivio.modular.cityselect;

/**
 * 通用的(名称, id, 上级id)条目：地区、门店、分类等
 */
public class AreaMobile {

	private String text;
	private String id;
	private long pid;

	public AreaMobile(String text, String id, long pid) {
		this.text = text;
		this.id = id;
		this.pid = pid;
	}

	public String getText() {
		return text;
	}

	public String getId() {
		return id;
	}

	public long getPid() {
		return pid;
	}
}
