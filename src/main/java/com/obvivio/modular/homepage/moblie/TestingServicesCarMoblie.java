/*
 * Immutable record pairing a store id and store name with a plate number. All three are set in the
 * constructor and only read afterwards.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 检测服务里的(门店, 车牌)
 */
public class TestingServicesCarMoblie {

	private String storeid;
	private String storename;
	private String plateNumber;

	public TestingServicesCarMoblie(String storeid, String storename, String plateNumber) {
		this.storeid = storeid;
		this.storename = storename;
		this.plateNumber = plateNumber;
	}

	public String getStoreid() {
		return storeid;
	}

	public String getStorename() {
		return storename;
	}

	public String getPlateNumber() {
		return plateNumber;
	}
}
