/*
 * Checks whether text parses as a JSON object with org.json; a JSON array or a bare value counts
 * as not valid.
 */
package com.obvivio.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonVerify {

	/* 判断不是合法的JSONObject */
	public static boolean isNotJson(String content) {
		return !isJson(content);
	}

	/* 判断是合法的JSONObject */
	public static boolean isJson(String content) {
		try {
			new JSONObject(content);
			return true;
		} catch (JSONException e) {
			/* 不是正确的JSONObject */
			return false;
		}
	}

}
