package com.obvivio.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes each char above 127 as its UTF-8 bytes and each space as %20. All other ASCII,
 * reserved characters included, stays as it is, so "a é" gives a%20%C3%A9.
 */
public class EncodeUtil {
	/** 对图片地址中的非ASCII字符和空格做UTF-8百分号编码，其余字符不变 */
	public static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > 127) {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else if (c == ' ') {
				sb.append("%20");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
