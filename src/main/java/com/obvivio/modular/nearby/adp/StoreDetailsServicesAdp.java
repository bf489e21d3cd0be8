/*
 * Feeds plain service-name strings to the shared pop-up list adapter and does not change how rows
 * are labelled.
 */
package com.obvivio.modular.nearby.adp;

import android.content.Context;

import com.obvivio.customdialog.PopWindowsListAdp;

import java.util.List;

/** 门店详情的服务项目列表，每行显示一项 */
public class StoreDetailsServicesAdp extends PopWindowsListAdp<String> {

	public StoreDetailsServicesAdp(List<String> services, Context context) {
		super(context, services);
	}
}
