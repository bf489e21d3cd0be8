/*
 * Data-access object for MyCollectionMoblie records: AbDBDaoImpl supplies the storage methods, and
 * each instance opens its own DBInsideHelper from the context.
 */
package com.obvivio.modular.mine.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;
import com.obvivio.modular.mine.model.MyCollectionMoblie;

/**
* 说明： 我的收藏
*/
public class MycollectionDao extends AbDBDaoImpl<MyCollectionMoblie>{

	public MycollectionDao(Context context) {
		super(new DBInsideHelper(context), MyCollectionMoblie.class);
	}
	

}
