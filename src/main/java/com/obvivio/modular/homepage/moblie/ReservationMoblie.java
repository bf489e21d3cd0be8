/*
 * Holds a reservation's project, time, store name and content. The class has no setters, so these
 * values stay as the constructor set them.
 */
package com.obvivio.modular.homepage.moblie;

public class ReservationMoblie {
	
	private String project;
	private String time;
	private String storename;
	private String content;
	
	
	public ReservationMoblie(String project, String time, String storename,
			String content) {
		super();
		this.project = project;
		this.time = time;
		this.storename = storename;
		this.content = content;
	}
	
	public String getProject() {
		return project;
	}
	public String getTime() {
		return time;
	}
	public String getStorename() {
		return storename;
	}
	public String getContent() {
		return content;
	}
	
	
}
