/*
 * Data holder for one store's detail page: the name, type, address, distance, score, star count,
 * review count, phone numbers and text content, plus banner images, service grid entries and a
 * plain list of service names. All fields are private, have only getters, and nothing in this
 * class sets them.
 */
package com.obvivio.modular.nearby.moblie;

import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;

import java.util.List;

/**
 * 门店详情
 */
public class StoreDetailsMoblie {

	private String name;
	private String type;
	private String address;
	private String distance;
	private String score;
	/**
	 * starNum is an int count, while score is kept as text.
	 */
	private int starNum;
	private String evaluatenum;
	private String message;
	private String phoneNum;
	private String phoneTel;
	private String content;
	private List<HomePageBorderMoblie> banners;
	/**
	 * services holds grid entries and servicelist holds bare names, the form that
	 * StoreDetailsServicesAdp takes.
	 */
	private List<SupportGridMoblie> services;
	private List<String> servicelist;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getScore() {
		return score;
	}

	public int getStarNum() {
		return starNum;
	}

	public String getEvaluatenum() {
		return evaluatenum;
	}

	public String getMessage() {
		return message;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPhoneTel() {
		return phoneTel;
	}

	public String getContent() {
		return content;
	}

	public List<HomePageBorderMoblie> getBanners() {
		return banners;
	}

	public List<SupportGridMoblie> getServices() {
		return services;
	}

	public List<String> getServicelist() {
		return servicelist;
	}
}
