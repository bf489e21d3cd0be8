/*
 * Store picker adapter over MyStoreInforMoblie that shows each store's name. Unlike BrandsAdp, it
 * takes the context first.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;

import com.obvivio.customdialog.PopWindowsListAdp;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;

import java.util.List;

/** 门店选择列表 */
public class MypointsStoreAdp extends PopWindowsListAdp<MyStoreInforMoblie> {

	public MypointsStoreAdp(Context context, List<MyStoreInforMoblie> stores) {
		super(context, stores);
	}

	@Override
	protected String text(MyStoreInforMoblie item) {
		return item.getStoreName();
	}
}
