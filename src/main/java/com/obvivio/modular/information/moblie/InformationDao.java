/*
 * Gives database access to InformationMoblie records by pairing the generic AbDBDaoImpl with a
 * DBInsideHelper built from the given context.
 */
package com.obvivio.modular.information.moblie;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;

public class InformationDao extends AbDBDaoImpl<InformationMoblie> {
	public InformationDao(Context context) {
		super(new DBInsideHelper(context),InformationMoblie.class);
	}
}
