package com.obvivio.modular.mine.model;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;

/**
 * DAO for MapModel rows, stored through the DBInsideHelper database.
 */
public class MapInside extends AbDBDaoImpl<MapModel> {

	public MapInside(Context context) {
		super(new DBInsideHelper(context), MapModel.class);
	}

}
