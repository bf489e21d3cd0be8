/*
 * Gives an ORM data-access object for AnecdoteListMoblie records, built on AbDBDaoImpl with
 * DBInsideHelper opened on the given context.
 */
package com.obvivio.modular.find.moblie;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.obvivio.db.DBInsideHelper;

public class AnecdoteDao extends AbDBDaoImpl<AnecdoteListMoblie> {

	public AnecdoteDao(Context context) {
		super(new DBInsideHelper(context), AnecdoteListMoblie.class);
	}

}
