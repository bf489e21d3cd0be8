// Small replacement of the AndBase library written for this app: string checks used by the input forms.
package com.ab.util;

public class AbStrUtil {

	/** True for null or a blank string. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The length with each Chinese character counted as 2. */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			len += ch >= '\u4e00' && ch <= '\u9fa5' ? 2 : 1;
		}
		return len;
	}

	/** True if the string is made of ASCII letters and digits only. */
	public static Boolean isNumberLetter(String str) {
		return str != null && str.matches("[A-Za-z0-9]+");
	}
}
