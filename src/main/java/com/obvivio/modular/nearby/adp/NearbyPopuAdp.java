/*
 * Adapts AreaMobile items to the shared pop-up list adapter, showing each item's getText() as its
 * row label, for both list and spinner use.
 */
package com.obvivio.modular.nearby.adp;

import android.content.Context;

import com.obvivio.customdialog.PopWindowsListAdp;
import com.obvivio.modular.cityselect.AreaMobile;

import java.util.List;

/** 地区等选项的文字列表（ListView和Spinner共用） */
public class NearbyPopuAdp extends PopWindowsListAdp<AreaMobile> {

	/**
	 * The superclass takes the same arguments in the reverse order, context first.
	 */
	public NearbyPopuAdp(List<AreaMobile> moblies, Context context) {
		super(context, moblies);
	}

	@Override
	protected String text(AreaMobile item) {
		return item.getText();
	}
}
