/*
 * Loads the points policy from the server into a shared list on MyApplication and reports points
 * earned by a user action. Both go through Request.Post with an HttpListener; getPointsConfig
 * replaces MyApplication.pointsConfigMoblies on success, and addUserPoint ignores the reply body.
 */
package com.obvivio.tool;

import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.app.PointsconfigMoblie;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegralUtil {

	/**
	 * 获取积分策略
	 **/
	public static void getPointsConfig() {
		Request.Post("http://api.example/exampleshop/getPointsConfig", null, new HttpListener() {

			@Override
			public void success(String json, Gson gson) {
				// The anonymous TypeToken subclass keeps the generic List<PointsconfigMoblie> type
				// so Gson builds typed elements.
				MyApplication.pointsConfigMoblies = gson.fromJson(json,
						new TypeToken<List<PointsconfigMoblie>>() {
						}.getType());

			}

		});
	}

	public static void addUserPoint(String userid, String storeid,
			String actionId, String pointsaction, String point) {
		int iactionId = 0;
		int ipoints = 0;
		// Values may arrive as decimal text, so they are parsed as double and truncated: "3.0"
		// gives 3, "2.9" gives 2. If either parse fails, null included, both actionId and points
		// are sent as 0.
		try {
			iactionId = (int) Double.valueOf(actionId).doubleValue();
			ipoints = (int) Double.valueOf(point).doubleValue();
		} catch (Exception ex) {
			iactionId = 0;
		}
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("userid", userid);
		abRequestParams.put("storeid", storeid);
		abRequestParams.put("userAction", pointsaction);
		abRequestParams.put("points", ipoints + "");
		abRequestParams.put("actionId", iactionId + "");
		Request.Post("http://api.example/exampleshop/addUserPoints", abRequestParams, new HttpListener() {

			@Override
			public void success(String json, Gson gson) {

			}

		});
	}
}
