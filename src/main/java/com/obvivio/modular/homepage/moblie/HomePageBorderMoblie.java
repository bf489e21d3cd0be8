/*
 * Banner record parsed from the GETBANNER reply and stored as rows of the local
 * HomePageBorderMoblie table. MyApplication.getHomepageBorder clears and refills that table. The
 * fields are read-only here.
 */
package com.obvivio.modular.homepage.moblie;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * 广告图（type：1 商品，2 趣闻，3 百科，4 保养，5 关于）
 */
@Table(name = "HomePageBorderMoblie")
public class HomePageBorderMoblie {

	@Column(name = "id")
	private String id;
	@Column(name = "imageURL")
	private String imageURL;
	@Column(name = "url")
	private String url;
	@Column(name = "type")
	private int type;

	public String getId() {
		return id;
	}

	public String getimageURL() {
		return imageURL;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}
}
