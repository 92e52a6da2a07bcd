/*
 * greenDAO data access object that maps Address entities onto the server_address table. Each
 * Properties entry's ordinal is also its column position. bindValues binds field n to placeholder
 * n+1 because SQLite placeholders start at 1, and readEntity reads field n from cursor column
 * offset+n. createTable, the bind methods and both readEntity methods must therefore change
 * together whenever a column is added or moved. Id, Ip and Remark are nullable objects, while
 * Port, Type and Weight are primitive and NOT NULL.
 */
package com.zenbenia.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenia.database.table.Address;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "server_address".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "server_address";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; the last is the SQL column name used in
         * queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ip = new Property(1, String.class, "Ip", false, "IP");
        public final static Property Port = new Property(2, int.class, "Port", false, "PORT");
        public final static Property Type = new Property(3, int.class, "Type", false, "TYPE");
        public final static Property Weight = new Property(4, int.class, "Weight", false, "WEIGHT");
        public final static Property Remark = new Property(5, String.class, "Remark", false, "REMARK");
    }


    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"server_address\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"IP\" TEXT," + // 1: Ip
                "\"PORT\" INTEGER NOT NULL ," + // 2: Port
                "\"TYPE\" INTEGER NOT NULL ," + // 3: Type
                "\"WEIGHT\" INTEGER NOT NULL ," + // 4: Weight
                "\"REMARK\" TEXT);"); // 5: Remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"server_address\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Statements are reused, so bindings are cleared first; a null field is then skipped and
        // binds as NULL instead of keeping the last row's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(2, Ip);
        }
        // Primitive getters can't return null, so these always bind.
        stmt.bindLong(3, entity.getPort());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getWeight());
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(6, Remark);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Ip = entity.getIp();
        if (Ip != null) {
            stmt.bindString(2, Ip);
        }
        stmt.bindLong(3, entity.getPort());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getWeight());
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(6, Remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor, such as one from
        // a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Ip
            cursor.getInt(offset + 2), // Port
            cursor.getInt(offset + 3), // Type
            cursor.getInt(offset + 4), // Weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // Remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPort(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setWeight(cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // The rowid SQLite assigned on insert is written back, so the entity can later be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        // getKey tolerates a null entity, whereas hasKey dereferences it and needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write this entity back by its key.
        return true;
    }
    
}
