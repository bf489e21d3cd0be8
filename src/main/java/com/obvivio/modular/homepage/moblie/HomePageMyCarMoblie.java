/*
 * Holds a car's display details: logo URL, maker, displacement, year, dedicated oil information
 * and service mileage. The constructor fills all of these except plateNumber, which remains null
 * until setPlateNumber is called. Every value is kept as raw text and returned unchanged by its
 * getter.
 */
package com.obvivio.modular.homepage.moblie;

public class HomePageMyCarMoblie {
	private String plateNumber;//车牌号
	private String signUrl;//标识
	private String manufactor;//厂商
	private String output;//排量
	private String years;//年份
	
	private String exclusive;//专用机油信息
	private String  trip;//保养里程
	
	
	public HomePageMyCarMoblie(String signUrl, String manufactor, String output,
			String years,String exclusive,String trip) {
		super();
		this.signUrl = signUrl;
		this.manufactor = manufactor;
		this.output = output;
		this.years = years;
		this.exclusive=exclusive;
		this.trip=trip;
	}
	
	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}

	public String getManufactor() {
		return manufactor;
	}

	public void setManufactor(String manufactor) {
		this.manufactor = manufactor;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getExclusive() {
		return exclusive;
	}

	public void setExclusive(String exclusive) {
		this.exclusive = exclusive;
	}

	public String getTrip() {
		return trip;
	}

	public void setTrip(String trip) {
		this.trip = trip;
	}
	
	
}
