/*
 * Opens the server-address database file through a DevOpenHelper and exposes its greenDAO master,
 * session and writable SQLiteDatabase; DBManager builds one at startup and AddressDatabaseHelper
 * reaches the session through it.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

/**
 * 服务器数据库
 */
public class AddressDatabase implements IDatabase{

    private DaoMaster.OpenHelper devOpenHelper;
    /**
     * Static, so each construction replaces the master and session seen by every instance.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private AddressDatabase() {

    }

    public AddressDatabase(Context context) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, ServerDatabaseHelper.DATABASE_NAME);
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getWritableDatabase() {
        return devOpenHelper.getWritableDatabase();
    }
}
