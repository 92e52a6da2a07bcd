/*
 * Opens the user-info database file and keeps its greenDAO master and session; DBManager also
 * returns this database for any unrecognized name.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

/**
 * 用户数据库
 */
public class UserInfoDatabase implements IDatabase {
    private DaoMaster.OpenHelper devOpenHelper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private UserInfoDatabase() {

    }

    /**
     * Opening the writable database here creates or upgrades the file before the session is built,
     * so construction does disk work on the calling thread.
     */
    public UserInfoDatabase(Context context) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, ServerDatabaseHelper.USERINFO_DATABASE_NAME);
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    @Override
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    @Override
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return devOpenHelper.getWritableDatabase();
    }
}
