/*
 * Picker adapter over BrandsMoblie that shows each item's name instead of its toString; the
 * highlighting comes from PopWindowsListAdp.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;

import com.obvivio.customdialog.PopWindowsListAdp;
import com.obvivio.modular.mine.model.BrandsMoblie;

import java.util.List;

/** 品牌、颜色、年份选择列表 */
public class BrandsAdp extends PopWindowsListAdp<BrandsMoblie> {

	public BrandsAdp(List<BrandsMoblie> brands, Context context) {
		super(context, brands);
	}

	@Override
	protected String text(BrandsMoblie item) {
		return item.getName();
	}
}
