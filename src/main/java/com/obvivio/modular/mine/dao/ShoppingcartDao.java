/*
 * Data-access object for ShoppingcartMoblie records, inheriting its storage methods from
 * AbDBDaoImpl and building a DBInsideHelper from the given context.
 */
package com.obvivio.modular.mine.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;

/**
* 说明： 购物车
*/
public class ShoppingcartDao extends AbDBDaoImpl<ShoppingcartMoblie>{

	public ShoppingcartDao(Context context) {
		super(new DBInsideHelper(context), ShoppingcartMoblie.class);
	}
}
