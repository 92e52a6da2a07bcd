/*
 * Maps TUpdateManager objects to rows of the TUpdateManager table, keyed by an auto-incremented
 * Long id. createTable and dropTable manage the schema. bindValues writes the five fields into
 * parameters 1 to 5, converting the Date to epoch milliseconds and the boolean to 1 or 0, and
 * readEntity reverses those conversions when building or refilling an entity. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned back into the entity, so a new entity can
 * be saved with a null id and carry its real id afterwards.
 */
package com.zenbenia.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenia.database.table.TUpdateManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TUpdateManager".
*/
public class TUpdateManagerDao extends AbstractDao<TUpdateManager, Long> {

    public static final String TABLENAME = "TUpdateManager";

    /**
     * Properties of entity TUpdateManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column _id is the key. It is a boxed Long so a new entity can carry null until the
         * database assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TableName = new Property(1, String.class, "TableName", false, "FTableName");
        public final static Property Language = new Property(2, int.class, "Language", false, "FLanguage");
        public final static Property DateTime = new Property(3, java.util.Date.class, "DateTime", false, "FDateTime");
        public final static Property Result = new Property(4, boolean.class, "Result", false, "FResult");
    }


    public TUpdateManagerDao(DaoConfig config) {
        super(config);
    }
    
    public TUpdateManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused for this table, even after
        // rows are deleted. FTableName and FDateTime accept NULL, the other columns do not.
        db.execSQL("CREATE TABLE " + constraint + "\"TUpdateManager\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"FTableName\" TEXT," + // 1: TableName
                "\"FLanguage\" INTEGER NOT NULL ," + // 2: Language
                "\"FDateTime\" INTEGER," + // 3: DateTime
                "\"FResult\" INTEGER NOT NULL);"); // 4: Result
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TUpdateManager\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TUpdateManager entity) {
        // Clearing first keeps a null TableName or DateTime from inheriting the value bound for
        // the previous entity when the statement is reused.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // Leaving the id unbound inserts NULL into the INTEGER PRIMARY KEY, which makes SQLite
        // choose the next row id.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String TableName = entity.getTableName();
        if (TableName != null) {
            stmt.bindString(2, TableName);
        }
        stmt.bindLong(3, entity.getLanguage());
 
        java.util.Date DateTime = entity.getDateTime();
        if (DateTime != null) {
            // The Date is stored as milliseconds since the epoch: a Date built from 1000 ms is
            // written as 1000 and read back as the same instant.
            stmt.bindLong(4, DateTime.getTime());
        }
        // The boolean is stored as an integer: true binds 1, false binds 0.
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TUpdateManager entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's DatabaseStatement
        // wrapper. The two overloads must stay identical when a column changes.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String TableName = entity.getTableName();
        if (TableName != null) {
            stmt.bindString(2, TableName);
        }
        stmt.bindLong(3, entity.getLanguage());
 
        java.util.Date DateTime = entity.getDateTime();
        if (DateTime != null) {
            stmt.bindLong(4, DateTime.getTime());
        }
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TUpdateManager readEntity(Cursor cursor, int offset) {
        // Any nonzero value in FResult reads as true, not only 1. A NULL FDateTime becomes a null
        // Date rather than the epoch.
        TUpdateManager entity = new TUpdateManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TableName
            cursor.getInt(offset + 2), // Language
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // DateTime
            cursor.getShort(offset + 4) != 0 // Result
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TUpdateManager entity, int offset) {
        // Fills an existing entity in place with the same conversions and offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguage(cursor.getInt(offset + 2));
        entity.setDateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setResult(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TUpdateManager entity, long rowId) {
        // Writing rowId into the entity means getKey and hasKey report the assigned id after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TUpdateManager entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TUpdateManager entity) {
        // hasKey dereferences its argument directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
