/*
 * Opens the SQLite database through ORMLite, creating the Operator table when the database is
 * first created and dropping and recreating it on a version upgrade. getInstance keeps one shared
 * helper built on the application context. getDao caches each Dao by the class's simple name, so
 * repeated requests reuse it.
 */
package com.pax.invoicing.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pax.invoicing.operator.Operator;
import com.pax.invoicing.log.Logger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String databaseName = "pax_jxc.db";
    /**
     * Raising this runs onUpgrade, which drops the Operator table with every stored operator and
     * creates it again empty.
     */
    private static final int databaseVersion = 1;
    private static DatabaseHelper instance;

    private Map<String, Dao> daoMap = new HashMap();

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    //创建表
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource conectionSource) {

        try {
            // A failure is rethrown as an unchecked android SQLException, because an onCreate
            // override cannot declare the checked one.
            Logger.log("创建表OperatorDaoEntity：" + TableUtils.createTable(conectionSource, Operator.class));
        } catch (SQLException e) {
            e.printStackTrace();
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }


    //更新表
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            /**
             * 删除原来的表
             */
            TableUtils.dropTable(connectionSource, Operator.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static synchronized DatabaseHelper getInstance(Context context) {
        // Using the application context keeps the shared helper from holding a short-lived caller
        // context. Once the instance exists, the context of later calls is ignored.
        Context aContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(aContext);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class aClass) {
        String className = aClass.getSimpleName();
        Dao dao = null;
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        // A failed lookup stores nothing in the map and returns null, so the next call for that
        // class tries super.getDao again.
        if (dao == null) {
            try {
                dao = super.getDao(aClass);
                daoMap.put(className, dao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            Dao dao = daoMap.get(key);
        }
    }
}
