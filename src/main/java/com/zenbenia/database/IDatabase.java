/*
 * Common view of one greenDAO-backed database file, letting DBManager select among them by name.
 */
package com.zenbenia.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenbenia.database.gen.DaoMaster;
import com.zenbenia.database.gen.DaoSession;

public interface IDatabase {
    DaoMaster getDaoMaster();
    DaoSession getDaoSession();
    SQLiteDatabase getWritableDatabase();
}
