/*
 * Plain SQLiteOpenHelper that creates its schema from a single SQL string and, on any version
 * change, drops the table named by mName and runs that SQL again, so existing rows are lost.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class DBHelper extends SQLiteOpenHelper {

    private String mName;
    private String mCreateSql;

    public DBHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only this constructor sets mName and mCreateSql, which onCreate and onUpgrade both need.
     */
    DBHelper(Context context, String name, String sql, int version) {
        super(context, name, null, version);
        mName = name;
        mCreateSql = sql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(mCreateSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + mName;
        db.execSQL(sql);
        onCreate(db);
    }
}
