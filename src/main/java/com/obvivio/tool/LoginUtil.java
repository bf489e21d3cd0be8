/*
 * Opens the login screen with a prompt, and merges a JSON commodity reply into a list backing an
 * adapter. The static ipage counter is shared by every list that uses this class and changes on
 * each fill.
 */
package com.obvivio.tool;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.modular.homepage.activity.CommoditySelectionActivity;
import com.obvivio.modular.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LoginUtil {
	private static int ipage=2;
	 public static void goToLogin(Context context) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			Toast.makeText(context, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
	 }
	 
	 /**
	  * type 0 and 1 replace the list and reset ipage to 2; type 1 also ends the header refresh.
	  * type 2 appends and increments ipage only when the reply has items, toasts when it is empty,
	  * and ends the footer load either way. Any other type changes nothing.
	  */
	 public static <T> void fillCommodityList(String json, Gson gson,
				final int type,BaseAdapter commodityAdp ,List<T> grids,AbPullToRefreshView commodity_ptrv,Context context,Class<T> itemClass) {
			Log.e(CommoditySelectionActivity.class.toString(),
					"getCommodityList" + json);
			// TypeToken.getParameterized builds List<itemClass> at run time, since T itself is
			// erased.
			List<T> lists = gson.fromJson(
					json, TypeToken.getParameterized(List.class, itemClass).getType());
			switch (type) {

			case 0:
				grids.clear();
				grids.addAll(lists);
				commodityAdp.notifyDataSetChanged();

				ipage = 2;
				break;

			case 1:
				grids.clear();
				grids.addAll(lists);
				commodityAdp.notifyDataSetChanged();
				ipage = 2;
				commodity_ptrv.onHeaderRefreshFinish();
				break;
			case 2:
				if (lists.size() > 0) {
					ipage = ipage + 1;
					grids.addAll(lists);
					commodityAdp.notifyDataSetChanged();
				} else {
					ToastToThing.toastToSome(context, "再怎么加载也没有了");
				}
				commodity_ptrv.onFooterLoadFinish();
				break;

			}
		}
}
