package com.obvivio.tool;

/**
 * Accepts exactly 11 digits, starting with 1 and then 3–9; null or any other length fails.
 */
public class VerificationUtil {
	/** 11位中国大陆手机号 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
