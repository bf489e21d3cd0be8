/*
 * Text helpers: one cuts or pads the decimal part of a number string to two digits, the other
 * strips one administrative-division word from a region name.
 */
package com.obvivio.tool;

public class StringUtil {
	/**
	 * 格式化 比率 保留两位小数
	 * 
	 * @param rateStr
	 * @return
	 */
	public static String formateRate(String rateStr) {
		// Null and strings without a dot come back unchanged. No rounding: "12.5" gives "12.50"
		// and "3.14159" gives "3.14".
		if (rateStr == null) {
			return rateStr;
		} else {
			if (rateStr.indexOf(".") != -1) {
				int num = rateStr.indexOf(".");
				String dianAfter = rateStr.substring(0, num + 1);
				String afterData = rateStr.replace(dianAfter, "");
				while (afterData.length() < 2) {
					afterData = afterData + "0";
				}
				rateStr = rateStr.substring(0, num) + "."
						+ afterData.substring(0, 2);
			}
			return rateStr;
		}
	}

	/**
	 * 删除后台传过来的 自治区 等行政区划后缀
	 * 
	 * @param str
	 * @return
	 */
	public static String removeOther(String str) {

		// Only the first matching rule applies, and it removes every occurrence of that word, not
		// just a trailing one. The first six words match only when found at index 2 or later, so
		// "浙江省" becomes "浙江". The single-character rules test only the last character.
		if (str.indexOf("自治区") > 1) {
			str = str.replace("自治区", "");
		} else if (str.indexOf("自治州") > 1) {
			str = str.replace("自治州", "");
		} else if (str.indexOf("特别行政区") > 1) {
			str = str.replace("特别行政区", "");
		} else if (str.indexOf("自治县") > 1) {
			str = str.replace("自治县", "");
		} else if (str.indexOf("地区") > 1) {
			str = str.replace("地区", "");
		} else if (str.indexOf("省") > 1) {
			str = str.replace("省", "");
		} else if ((str.charAt(str.length() - 1) + "").equals("市")) {
			str = str.replace("市", "");
		} else if (str.substring(str.length() - 1, str.length()).equals("县")) {
			str = str.replace("县", "");
		} else if (str.substring(str.length() - 1, str.length()).equals("区")) {
			str = str.replace("区", "");
		} else if (str.substring(str.length() - 1, str.length()).equals("旗")) {
			str = str.replace("旗", "");
		} else if (str.substring(str.length() - 1, str.length()).equals("盟")) {
			str = str.replace("盟", "");
		}
		return str;
	}
}
