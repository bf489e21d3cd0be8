/*
 * Holds one sign date as raw text, set and read through a plain accessor pair.
 */
package com.obvivio.modular.homepage.moblie;

public class SignMoblie {

	private String signdate;
	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	
}
