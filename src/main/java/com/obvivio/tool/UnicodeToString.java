package com.obvivio.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeToString {
	/** 把字符串中的Unicode转义序列转成对应字符 */
	public static String decode(String str) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement stops a decoded $ or backslash from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
