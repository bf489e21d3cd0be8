/*
 * One row of the city list. Name, pinyin and id are fixed at construction, and only type can
 * change later through setType.
 */
package com.obvivio.modular.cityselect;

/**
 * 城市列表的一行；type 为 levelType（2 城市，3 区县）
 */
public class CitymMobile {

	private String cityname;
	private String pinyin;
	private String cityid;
	private int type;

	public CitymMobile(String cityname, String pinyin, String cityid, int type) {
		this.cityname = cityname;
		this.pinyin = pinyin;
		this.cityid = cityid;
		this.type = type;
	}

	public String getCityname() {
		return cityname;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getCityid() {
		return cityid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
