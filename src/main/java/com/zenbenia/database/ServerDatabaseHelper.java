/*
 * Holds the database file names DBManager switches on; AddressDatabaseHelper extends it to use
 * DATABASE_NAME directly.
 */
package com.zenbenia.database;

/**
 * 服务器操作
 */

public class ServerDatabaseHelper {
    private static final String TAG = "ServerSettingDatabaseHe";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "server_setting.db";
    public static final String USERINFO_DATABASE_NAME = "userinfo.db";
    public static final String QUOTE_DATABASE_NAME = "quote.db";

}
