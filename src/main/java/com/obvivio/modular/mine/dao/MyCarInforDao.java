/*
 * Data-access object for MycarInforMoblie records: all storage work is inherited from AbDBDaoImpl,
 * over a new DBInsideHelper for each instance.
 */
package com.obvivio.modular.mine.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;
import com.obvivio.modular.mine.model.MycarInforMoblie;

/**
* 说明： 存储个人车辆信息
*/
public class MyCarInforDao extends AbDBDaoImpl<MycarInforMoblie>{

	public MyCarInforDao(Context context) {
		super(new DBInsideHelper(context), MycarInforMoblie.class);
	}
	

}
