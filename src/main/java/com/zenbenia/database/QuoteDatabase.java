/*
 * Opens the quote database file and keeps its greenDAO master and session, built once in the
 * constructor, for DBManager to hand out.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

/**
 * 行情数据库
 */
public class QuoteDatabase implements IDatabase {

    private DaoMaster.OpenHelper devOpenHelper;
    /**
     * Static fields: a second QuoteDatabase replaces the master and session that every instance
     * returns.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private QuoteDatabase() {

    }

    public QuoteDatabase(Context context) {
        devOpenHelper = new DaoMaster.DevOpenHelper(context, ServerDatabaseHelper.QUOTE_DATABASE_NAME);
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
        // Goes back to the helper on each call rather than using the database held by daoMaster.
        return devOpenHelper.getWritableDatabase();
    }
}
