/*
 * Public fields hold whether a sign condition is met, a day count and text.
 */
package com.obvivio.modular.homepage.moblie;

public class SignServiceMoblie {
	
	public boolean isSatisfy;
	public int days;
	public String text;
	
	public SignServiceMoblie(){
		isSatisfy = false; 
	}
}
