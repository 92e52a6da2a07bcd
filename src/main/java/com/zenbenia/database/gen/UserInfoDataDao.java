/*
 * Maps UserInfoData objects to rows of USER_INFO_DATA, keyed by an auto-incremented Long id. The
 * id and nine nullable strings are each bound only when non-null and read back with an isNull
 * check. Target is a NOT NULL integer and is bound and read directly. The eleven columns keep one
 * order across Properties, the CREATE TABLE text, bind parameters 1 to 11 and cursor offsets 0 to
 * 10. After an insert, updateKeyAfterInsert writes the row id SQLite picks back into the entity.
 */
package com.zenbenia.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenia.database.table.UserInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_DATA".
*/
public class UserInfoDataDao extends AbstractDao<UserInfoData, Long> {

    public static final String TABLENAME = "USER_INFO_DATA";

    /**
     * Properties of entity UserInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These column names are upper snake case forms of the property names, e.g. EpoleStarNo
         * maps to EPOLE_STAR_NO, unlike the F-prefixed columns of TCurrency and TUpdateManager.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "Number", false, "NUMBER");
        public final static Property Data = new Property(2, String.class, "Data", false, "DATA");
        public final static Property EpoleStarNo = new Property(3, String.class, "EpoleStarNo", false, "EPOLE_STAR_NO");
        public final static Property AppVersion = new Property(4, String.class, "AppVersion", false, "APP_VERSION");
        public final static Property PackageNo = new Property(5, String.class, "PackageNo", false, "PACKAGE_NO");
        /**
         * Time is kept as TEXT, so SQL comparisons and ORDER BY on it work on strings, not
         * numbers.
         */
        public final static Property Time = new Property(6, String.class, "Time", false, "TIME");
        public final static Property System = new Property(7, String.class, "System", false, "SYSTEM");
        public final static Property Device = new Property(8, String.class, "Device", false, "DEVICE");
        public final static Property DeviceVersion = new Property(9, String.class, "DeviceVersion", false, "DEVICE_VERSION");
        /**
         * Target is a primitive int backed by a NOT NULL column, so it has no null state in either
         * the entity or the table.
         */
        public final static Property Target = new Property(10, int.class, "Target", false, "TARGET");
    }


    public UserInfoDataDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and TARGET accepts NULL, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"NUMBER\" TEXT," + // 1: Number
                "\"DATA\" TEXT," + // 2: Data
                "\"EPOLE_STAR_NO\" TEXT," + // 3: EpoleStarNo
                "\"APP_VERSION\" TEXT," + // 4: AppVersion
                "\"PACKAGE_NO\" TEXT," + // 5: PackageNo
                "\"TIME\" TEXT," + // 6: Time
                "\"SYSTEM\" TEXT," + // 7: System
                "\"DEVICE\" TEXT," + // 8: Device
                "\"DEVICE_VERSION\" TEXT," + // 9: DeviceVersion
                "\"TARGET\" INTEGER NOT NULL);"); // 10: Target
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoData entity) {
        // Clearing first keeps a null field from inheriting the value bound for the previous
        // entity when the statement is reused.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT key assigns the next row id.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Number = entity.getNumber();
        if (Number != null) {
            // Each string goes to the parameter one above its Property ordinal: Number has ordinal
            // 1 and binds to parameter 2, DeviceVersion has ordinal 9 and binds to parameter 10.
            stmt.bindString(2, Number);
        }
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(3, Data);
        }
 
        String EpoleStarNo = entity.getEpoleStarNo();
        if (EpoleStarNo != null) {
            stmt.bindString(4, EpoleStarNo);
        }
 
        String AppVersion = entity.getAppVersion();
        if (AppVersion != null) {
            stmt.bindString(5, AppVersion);
        }
 
        String PackageNo = entity.getPackageNo();
        if (PackageNo != null) {
            stmt.bindString(6, PackageNo);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(7, Time);
        }
 
        // This local named System shadows java.lang.System for the rest of the method. A call such
        // as System.currentTimeMillis() added below here would not compile unless written as
        // java.lang.System.
        String System = entity.getSystem();
        if (System != null) {
            stmt.bindString(8, System);
        }
 
        String Device = entity.getDevice();
        if (Device != null) {
            stmt.bindString(9, Device);
        }
 
        String DeviceVersion = entity.getDeviceVersion();
        if (DeviceVersion != null) {
            stmt.bindString(10, DeviceVersion);
        }
        // Target is the only value bound unconditionally, so parameter 11 is always set.
        stmt.bindLong(11, entity.getTarget());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoData entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's DatabaseStatement
        // wrapper. The two overloads must stay identical when a column changes.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Number = entity.getNumber();
        if (Number != null) {
            stmt.bindString(2, Number);
        }
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(3, Data);
        }
 
        String EpoleStarNo = entity.getEpoleStarNo();
        if (EpoleStarNo != null) {
            stmt.bindString(4, EpoleStarNo);
        }
 
        String AppVersion = entity.getAppVersion();
        if (AppVersion != null) {
            stmt.bindString(5, AppVersion);
        }
 
        String PackageNo = entity.getPackageNo();
        if (PackageNo != null) {
            stmt.bindString(6, PackageNo);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(7, Time);
        }
 
        // As in the other overload, this local hides java.lang.System until the method ends.
        String System = entity.getSystem();
        if (System != null) {
            stmt.bindString(8, System);
        }
 
        String Device = entity.getDevice();
        if (Device != null) {
            stmt.bindString(9, Device);
        }
 
        String DeviceVersion = entity.getDeviceVersion();
        if (DeviceVersion != null) {
            stmt.bindString(10, DeviceVersion);
        }
        stmt.bindLong(11, entity.getTarget());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A caller whose row holds this table's columns starting at
        // column 4 passes offset 4, and the id is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoData readEntity(Cursor cursor, int offset) {
        // Each argument reads the next cursor column, so this order must match both the
        // constructor's parameter order and the column order. Target at offset + 10 is the last of
        // the eleven columns.
        UserInfoData entity = new UserInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EpoleStarNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AppVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PackageNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // System
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Device
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DeviceVersion
            cursor.getInt(offset + 10) // Target
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoData entity, int offset) {
        // Refills an existing object from the cursor row instead of allocating one, using the same
        // offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEpoleStarNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSystem(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDevice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTarget(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfoData entity, long rowId) {
        // The rowId from the insert becomes the entity's id, so getKey and hasKey report it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfoData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoData entity) {
        // hasKey dereferences its argument directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
