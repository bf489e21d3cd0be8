/*
 * Hot-city list that reuses NearbyPopuAdp unchanged over AreaMobile entries.
 */
package com.obvivio.modular.cityselect;

import android.content.Context;

import com.obvivio.modular.nearby.adp.NearbyPopuAdp;

import java.util.List;

/** 热门城市 */
public class HotCityAdp extends NearbyPopuAdp {

	public HotCityAdp(List<AreaMobile> citys, Context context) {
		super(citys, context);
	}
}
