/*
 * Brand picker item built from a name alone. pinyin and sortletter are set afterwards, and
 * sortletter must be set before CityLetterSortAdapter shows the list.
 */
package com.obvivio.modular.mine.model;

/**
 * 品牌（也用于颜色、年款）；pinyin 与 sortletter 在本地填写
 */
public class BrandsMoblie {

	private long id;
	private String name;
	private String pinyin;
	private String sortletter;

	public BrandsMoblie(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortletter() {
		return sortletter;
	}

	public void setSortletter(String sortletter) {
		this.sortletter = sortletter;
	}
}
