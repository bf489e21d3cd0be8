/*
 * Sends every POST through the shared AbHttpUtil, which is built with the application context.
 */
package com.obvivio.httptools;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.obvivio.app.MyApplication;

/**
 * 异步POST请求；没有协议头的地址（如AppointmentActivity的"appointmentproject"）接在URL.IP后面
 */
public class Request {
	public static void Post(String url, AbRequestParams params, AbStringHttpResponseListener l) {
		// Relative paths get URL.IP in front, so "appointmentproject" becomes URL.IP +
		// "appointmentproject"; anything containing "://" is used as is.
		if (!url.contains("://")) {
			url = URL.IP + url;
		}
		AbHttpUtil.getInstance(MyApplication.myAppContext).post(url, params, l);
	}

	public static void postNotParams(String url, AbStringHttpResponseListener l) {
		Post(url, null, l);
	}
}
