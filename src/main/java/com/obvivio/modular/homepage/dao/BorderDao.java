/*
 * Data-access object for HomePageBorderMoblie rows; it inherits its persistence operations from
 * AbDBDaoImpl, backed by a new DBInsideHelper.
 */
package com.obvivio.modular.homepage.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;

public class BorderDao extends AbDBDaoImpl<HomePageBorderMoblie>{

	public BorderDao(Context context) {
		super(new DBInsideHelper(context), HomePageBorderMoblie.class);
	}

}
