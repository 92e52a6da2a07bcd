/*
 * Maps TCurrency objects to rows of the TCurrency table through greenDAO's AbstractDao, keyed by
 * the CurrencyNo string. createTable and dropTable build the schema statements. The two bindValues
 * overloads write an entity's four fields into statement parameters, and readKey and readEntity
 * turn cursor columns back into keys and objects. Properties, the CREATE TABLE text, the bind
 * positions and the cursor offsets all follow one order: CurrencyNo, ExchangeRate, InterestRate,
 * UpdateId. A change to one must be made in all of them.
 */
package com.zenbenia.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenia.database.table.TCurrency;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TCurrency".
*/
public class TCurrencyDao extends AbstractDao<TCurrency, String> {

    public static final String TABLENAME = "TCurrency";

    /**
     * Properties of entity TCurrency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's 0-based position and is used as the cursor
         * offset, while statement parameters are 1-based, so ordinal 0 binds to parameter 1. The
         * true flag marks this column as the primary key.
         */
        public final static Property CurrencyNo = new Property(0, String.class, "CurrencyNo", true, "FCurrencyNo");
        public final static Property ExchangeRate = new Property(1, double.class, "ExchangeRate", false, "FExchangeRate");
        public final static Property InterestRate = new Property(2, double.class, "InterestRate", false, "FInterestRate");
        public final static Property UpdateId = new Property(3, Long.class, "UpdateId", false, "FUpdateId");
    }


    public TCurrencyDao(DaoConfig config) {
        super(config);
    }
    
    public TCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TCurrency"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TCurrency\" (" + //
                "\"FCurrencyNo\" TEXT PRIMARY KEY NOT NULL ," + // 0: CurrencyNo
                "\"FExchangeRate\" REAL NOT NULL ," + // 1: ExchangeRate
                "\"FInterestRate\" REAL NOT NULL ," + // 2: InterestRate
                "\"FUpdateId\" INTEGER);"); // 3: UpdateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TCurrency\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TCurrency entity) {
        // Clearing first makes a null field leave its parameter as NULL, instead of keeping the
        // value bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        String CurrencyNo = entity.getCurrencyNo();
        // A null CurrencyNo stays unbound, i.e. NULL, which the NOT NULL primary key rejects, so
        // an entity needs its currency number set before it is written.
        if (CurrencyNo != null) {
            stmt.bindString(1, CurrencyNo);
        }
        // ExchangeRate and InterestRate are primitives in NOT NULL columns, so they are bound
        // without a null check.
        stmt.bindDouble(2, entity.getExchangeRate());
        stmt.bindDouble(3, entity.getInterestRate());
 
        Long UpdateId = entity.getUpdateId();
        if (UpdateId != null) {
            stmt.bindLong(4, UpdateId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TCurrency entity) {
        stmt.clearBindings();
 
        String CurrencyNo = entity.getCurrencyNo();
        if (CurrencyNo != null) {
            stmt.bindString(1, CurrencyNo);
        }
        stmt.bindDouble(2, entity.getExchangeRate());
        stmt.bindDouble(3, entity.getInterestRate());
 
        Long UpdateId = entity.getUpdateId();
        if (UpdateId != null) {
            stmt.bindLong(4, UpdateId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column: with offset 0 the key is column
        // 0, with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TCurrency readEntity(Cursor cursor, int offset) {
        // The two rates come from NOT NULL columns and are read without an isNull check, unlike
        // the key and UpdateId. With offset 2, UpdateId is read from column 5.
        TCurrency entity = new TCurrency( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // CurrencyNo
            cursor.getDouble(offset + 1), // ExchangeRate
            cursor.getDouble(offset + 2), // InterestRate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // UpdateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TCurrency entity, int offset) {
        // Refills an existing object from the row instead of allocating one, using the same
        // offsets as the constructor path above.
        entity.setCurrencyNo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExchangeRate(cursor.getDouble(offset + 1));
        entity.setInterestRate(cursor.getDouble(offset + 2));
        entity.setUpdateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TCurrency entity, long rowId) {
        // The key is the string the caller supplied, so the SQLite row id is ignored and the
        // entity's CurrencyNo is returned unchanged.
        return entity.getCurrencyNo();
    }
    
    @Override
    public String getKey(TCurrency entity) {
        if(entity != null) {
            return entity.getCurrencyNo();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TCurrency entity) {
        return entity.getCurrencyNo() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
