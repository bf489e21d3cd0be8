/*
 * Configures the app's local ORM database by passing its file name, schema version and the six
 * model classes it manages to AbDBHelper.
 */
package com.obvivio.db;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.obvivio.modular.mine.model.MapModel;
import com.obvivio.modular.mine.model.MyCollectionMoblie;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;

/**
 * 本地数据库
 */
public class DBInsideHelper extends AbDBHelper {

    private static final String DBNAME = "andbasedemo.db";
    /**
     * SQLiteOpenHelper-style helpers compare this number with the version stored in the existing
     * database file on the device.
     */
    private static final int DBVERSION = 122;
    /**
     * Each listed model class is handed to the base helper as part of the managed schema.
     */
    @SuppressWarnings("rawtypes")
    private static final Class[] clazz = {MapModel.class,MyCollectionMoblie.class,ShoppingcartMoblie.class, InformationMoblie.class,AnecdoteListMoblie.class,
            HomePageBorderMoblie.class};

    public DBInsideHelper(Context context) {
        super(context, DBNAME, null, DBVERSION, clazz);
    }
}
