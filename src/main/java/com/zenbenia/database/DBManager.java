/*
 * Process-wide registry that opens the user-info, server-address and quote databases once and
 * hands out their greenDAO master, session or writable database by file name. Each getter maps a
 * name from ServerDatabaseHelper to its IDatabase through the same switch, so adding a database
 * means extending init and all three switches.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

public class DBManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile DBManager INSTANCE;
    private IDatabase userInfoDatabase;
    private IDatabase addressDatabase;
    private IDatabase quoteDatabase;
    private DBManager(Context context) {
        init(context);
    }

    /**
     * Only the Context passed on the first call is used; later calls ignore their argument.
     * Construction opens all three database files at once.
     */
    public static DBManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DBManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DBManager(context);
                }
            }
        }
        return INSTANCE;

    }

    private void init(Context context) {
        userInfoDatabase = new UserInfoDatabase(context);
        addressDatabase = new AddressDatabase(context);
        quoteDatabase = new QuoteDatabase(context);
    }

    public DaoMaster getDaoMaster(String name) {
        IDatabase database;
        // Unknown names fall back to the user-info database; a null name throws
        // NullPointerException, as a switch on a String does.
        switch (name) {
            case ServerDatabaseHelper.DATABASE_NAME:
                database = addressDatabase;
                break;
            case ServerDatabaseHelper.USERINFO_DATABASE_NAME:
                database = userInfoDatabase;
                break;
            case ServerDatabaseHelper.QUOTE_DATABASE_NAME:
                database = quoteDatabase;
                break;
            default:
                database = userInfoDatabase;
                break;
        }
        return database.getDaoMaster();
    }

    public DaoSession getDaoSession(String name) {
        IDatabase database;
        switch (name) {
            case ServerDatabaseHelper.DATABASE_NAME:
                database = addressDatabase;
                break;
            case ServerDatabaseHelper.USERINFO_DATABASE_NAME:
                database = userInfoDatabase;
                break;
            case ServerDatabaseHelper.QUOTE_DATABASE_NAME:
                database = quoteDatabase;
                break;
            default:
                database = userInfoDatabase;
                break;
        }
        return database.getDaoSession();
    }

    /**
     * 返回用来处理数据库事务，比如数据的增、删、查、改的 {@link SQLiteDatabase}。
     *
     * @return A {@link SQLiteDatabase} value
     */
    public SQLiteDatabase getWritableDatabase(String name) {
        IDatabase database;
        switch (name) {
            case ServerDatabaseHelper.DATABASE_NAME:
                database = addressDatabase;
                break;
            case ServerDatabaseHelper.USERINFO_DATABASE_NAME:
                database = userInfoDatabase;
                break;
            case ServerDatabaseHelper.QUOTE_DATABASE_NAME:
                database = quoteDatabase;
                break;
            default:
                database = userInfoDatabase;
                break;
        }
        return database.getWritableDatabase();
    }
}
