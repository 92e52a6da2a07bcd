/*
 * Maps TCommodity objects to and from a SQLite table with 36 columns, keyed by the text column
 * FCommodityId, by filling in the hooks of greenDAO's AbstractDao. createTable and dropTable
 * manage the schema. The two bindValues methods copy an entity's fields into statement parameters
 * 1 to 36, and the two readEntity methods copy cursor columns back into an entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one
 * shared order: a column at ordinal n is bound at parameter n + 1 and read at offset + n. Changing
 * a column means editing all of these places together. The primary key is a string the caller
 * supplies, not a row id that SQLite generates.
 */
package com.zenbenia.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenia.database.table.TCommodity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TCommodity".
*/
public class TCommodityDao extends AbstractDao<TCommodity, String> {

    /**
     * Matches the quoted table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "TCommodity";

    /**
     * Properties of entity TCommodity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true, and its column is
         * FCommodityId. Each property pairs a Java-side name with a column name that carries an F
         * prefix, and QueryBuilder conditions refer to columns through these constants.
         */
        public final static Property CommodityId = new Property(0, String.class, "CommodityId", true, "FCommodityId");
        public final static Property ExchangeNo = new Property(1, String.class, "ExchangeNo", false, "FExchangeNo");
        public final static Property CurrencyNo = new Property(2, String.class, "CurrencyNo", false, "FCurrencyNo");
        public final static Property CHSName = new Property(3, String.class, "CHSName", false, "FCHSName");
        public final static Property CHTName = new Property(4, String.class, "CHTName", false, "FCHTName");
        public final static Property ENUName = new Property(5, String.class, "ENUName", false, "FENUName");
        /**
         * Primitive double. The matching column is REAL NOT NULL, so neither bindValues method
         * checks it for null and it is always written, at parameter 7 (ordinal 6 + 1).
         */
        public final static Property CommodityDot = new Property(6, double.class, "CommodityDot", false, "FCommodityDot");
        public final static Property OptionType = new Property(7, String.class, "OptionType", false, "FOptionType");
        public final static Property SpreadDirect = new Property(8, String.class, "SpreadDirect", false, "FSpreadDirect");
        public final static Property ExecuteWay = new Property(9, String.class, "ExecuteWay", false, "FExecuteWay");
        public final static Property CoverMode = new Property(10, String.class, "CoverMode", false, "FCoverMode");
        public final static Property PriceTick = new Property(11, double.class, "PriceTick", false, "FPriceTick");
        /**
         * Primitive int in an INTEGER NOT NULL column. It is bound through bindLong and read back
         * with getInt.
         */
        public final static Property PriceDeno = new Property(12, int.class, "PriceDeno", false, "FPriceDeno");
        public final static Property QuoteUnitName = new Property(13, String.class, "QuoteUnitName", false, "FQuoteUnitName");
        public final static Property TradingUnitName = new Property(14, String.class, "TradingUnitName", false, "FTradingUnitName");
        public final static Property DepositGroupNo = new Property(15, String.class, "DepositGroupNo", false, "FDepositGroupNo");
        /**
         * The only float property. It is stored in a REAL column, bound through bindDouble after
         * widening, and read back with getFloat, which narrows it to float again.
         */
        public final static Property PriceMultiple = new Property(16, float.class, "PriceMultiple", false, "FPriceMultiple");
        public final static Property ExecuteDot = new Property(17, double.class, "ExecuteDot", false, "FExecuteDot");
        public final static Property MaxSingleOrderQty = new Property(18, int.class, "MaxSingleOrderQty", false, "FMaxSingleOrderQty");
        public final static Property MaxPositionQty = new Property(19, int.class, "MaxPositionQty", false, "FMaxPositionQty");
        public final static Property RCommodityId1 = new Property(20, String.class, "RCommodityId1", false, "FRCommodityId1");
        public final static Property RCommodityId2 = new Property(21, String.class, "RCommodityId2", false, "FRCommodityId2");
        public final static Property RCommodityId3 = new Property(22, String.class, "RCommodityId3", false, "FRCommodityId3");
        public final static Property RCommodityId4 = new Property(23, String.class, "RCommodityId4", false, "FRCommodityId4");
        public final static Property Operator1 = new Property(24, String.class, "Operator1", false, "FOperator1");
        public final static Property Operator2 = new Property(25, String.class, "Operator2", false, "FOperator2");
        public final static Property Operator3 = new Property(26, String.class, "Operator3", false, "FOperator3");
        public final static Property PriceProp1 = new Property(27, double.class, "PriceProp1", false, "FPriceProp1");
        public final static Property PriceProp2 = new Property(28, double.class, "PriceProp2", false, "FPriceProp2");
        public final static Property PriceProp3 = new Property(29, double.class, "PriceProp3", false, "FPriceProp3");
        public final static Property PriceProp4 = new Property(30, double.class, "PriceProp4", false, "FPriceProp4");
        public final static Property QtyProp1 = new Property(31, int.class, "QtyProp1", false, "FQtyProp1");
        public final static Property QtyProp2 = new Property(32, int.class, "QtyProp2", false, "FQtyProp2");
        public final static Property QtyProp3 = new Property(33, int.class, "QtyProp3", false, "FQtyProp3");
        public final static Property QtyProp4 = new Property(34, int.class, "QtyProp4", false, "FQtyProp4");
        /**
         * Boxed Long, the only numeric property that can be null. Its INTEGER column has no NOT
         * NULL, so null survives a round trip as SQL NULL.
         */
        public final static Property UpdateId = new Property(35, Long.class, "UpdateId", false, "FUpdateId");
    }


    /**
     * Builds a DAO with no session and hands the config straight to AbstractDao.
     */
    public TCommodityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the session to AbstractDao.
     */
    public TCommodityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this against a database that already has the table
        // does nothing. When it is false, such a call makes SQLite raise an error because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets the cursor index each column gets from a SELECT *, and readEntity
        // depends on that order. The primary key and every primitive-backed column are NOT NULL.
        // The text columns and FUpdateId accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TCommodity\" (" + //
                "\"FCommodityId\" TEXT PRIMARY KEY NOT NULL ," + // 0: CommodityId
                "\"FExchangeNo\" TEXT," + // 1: ExchangeNo
                "\"FCurrencyNo\" TEXT," + // 2: CurrencyNo
                "\"FCHSName\" TEXT," + // 3: CHSName
                "\"FCHTName\" TEXT," + // 4: CHTName
                "\"FENUName\" TEXT," + // 5: ENUName
                "\"FCommodityDot\" REAL NOT NULL ," + // 6: CommodityDot
                "\"FOptionType\" TEXT," + // 7: OptionType
                "\"FSpreadDirect\" TEXT," + // 8: SpreadDirect
                "\"FExecuteWay\" TEXT," + // 9: ExecuteWay
                "\"FCoverMode\" TEXT," + // 10: CoverMode
                "\"FPriceTick\" REAL NOT NULL ," + // 11: PriceTick
                "\"FPriceDeno\" INTEGER NOT NULL ," + // 12: PriceDeno
                "\"FQuoteUnitName\" TEXT," + // 13: QuoteUnitName
                "\"FTradingUnitName\" TEXT," + // 14: TradingUnitName
                "\"FDepositGroupNo\" TEXT," + // 15: DepositGroupNo
                "\"FPriceMultiple\" REAL NOT NULL ," + // 16: PriceMultiple
                "\"FExecuteDot\" REAL NOT NULL ," + // 17: ExecuteDot
                "\"FMaxSingleOrderQty\" INTEGER NOT NULL ," + // 18: MaxSingleOrderQty
                "\"FMaxPositionQty\" INTEGER NOT NULL ," + // 19: MaxPositionQty
                "\"FRCommodityId1\" TEXT," + // 20: RCommodityId1
                "\"FRCommodityId2\" TEXT," + // 21: RCommodityId2
                "\"FRCommodityId3\" TEXT," + // 22: RCommodityId3
                "\"FRCommodityId4\" TEXT," + // 23: RCommodityId4
                "\"FOperator1\" TEXT," + // 24: Operator1
                "\"FOperator2\" TEXT," + // 25: Operator2
                "\"FOperator3\" TEXT," + // 26: Operator3
                "\"FPriceProp1\" REAL NOT NULL ," + // 27: PriceProp1
                "\"FPriceProp2\" REAL NOT NULL ," + // 28: PriceProp2
                "\"FPriceProp3\" REAL NOT NULL ," + // 29: PriceProp3
                "\"FPriceProp4\" REAL NOT NULL ," + // 30: PriceProp4
                "\"FQtyProp1\" INTEGER NOT NULL ," + // 31: QtyProp1
                "\"FQtyProp2\" INTEGER NOT NULL ," + // 32: QtyProp2
                "\"FQtyProp3\" INTEGER NOT NULL ," + // 33: QtyProp3
                "\"FQtyProp4\" INTEGER NOT NULL ," + // 34: QtyProp4
                "\"FUpdateId\" INTEGER);"); // 35: UpdateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TCommodity\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement whose parameters follow the column order of createTable,
     * with parameter i holding ordinal i - 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TCommodity entity) {
        // Null fields are skipped rather than bound, so the previous bindings must be cleared
        // first. Otherwise a reused statement would carry the last entity's value into a slot this
        // entity leaves empty. Cleared parameters are bound as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. FCommodityId is declared NOT NULL, so SQLite
        // rejects the write with a constraint error.
        String CommodityId = entity.getCommodityId();
        if (CommodityId != null) {
            stmt.bindString(1, CommodityId);
        }
 
        // Each nullable text field follows the same pattern: it is bound only when non-null, and
        // otherwise it stays NULL from the clearBindings call above.
        String ExchangeNo = entity.getExchangeNo();
        if (ExchangeNo != null) {
            stmt.bindString(2, ExchangeNo);
        }
 
        String CurrencyNo = entity.getCurrencyNo();
        if (CurrencyNo != null) {
            stmt.bindString(3, CurrencyNo);
        }
 
        String CHSName = entity.getCHSName();
        if (CHSName != null) {
            stmt.bindString(4, CHSName);
        }
 
        String CHTName = entity.getCHTName();
        if (CHTName != null) {
            stmt.bindString(5, CHTName);
        }
 
        String ENUName = entity.getENUName();
        if (ENUName != null) {
            stmt.bindString(6, ENUName);
        }
        // Primitive getter, so there is no null check and the value is bound every time.
        stmt.bindDouble(7, entity.getCommodityDot());
 
        String OptionType = entity.getOptionType();
        if (OptionType != null) {
            stmt.bindString(8, OptionType);
        }
 
        String SpreadDirect = entity.getSpreadDirect();
        if (SpreadDirect != null) {
            stmt.bindString(9, SpreadDirect);
        }
 
        String ExecuteWay = entity.getExecuteWay();
        if (ExecuteWay != null) {
            stmt.bindString(10, ExecuteWay);
        }
 
        String CoverMode = entity.getCoverMode();
        if (CoverMode != null) {
            stmt.bindString(11, CoverMode);
        }
        stmt.bindDouble(12, entity.getPriceTick());
        // The int value widens to long for bindLong. Any int value fits, so the stored number is
        // exact.
        stmt.bindLong(13, entity.getPriceDeno());
 
        String QuoteUnitName = entity.getQuoteUnitName();
        if (QuoteUnitName != null) {
            stmt.bindString(14, QuoteUnitName);
        }
 
        String TradingUnitName = entity.getTradingUnitName();
        if (TradingUnitName != null) {
            stmt.bindString(15, TradingUnitName);
        }
 
        String DepositGroupNo = entity.getDepositGroupNo();
        if (DepositGroupNo != null) {
            stmt.bindString(16, DepositGroupNo);
        }
        // The float widens to double, so the stored value is the float's exact binary value. For
        // example, 0.1f is stored as 0.10000000149011612 rather than 0.1.
        stmt.bindDouble(17, entity.getPriceMultiple());
        stmt.bindDouble(18, entity.getExecuteDot());
        stmt.bindLong(19, entity.getMaxSingleOrderQty());
        // Parameters 17 to 20 hold ordinals 16 to 19, the last primitive columns before the group
        // of nullable text fields.
        stmt.bindLong(20, entity.getMaxPositionQty());
 
        String RCommodityId1 = entity.getRCommodityId1();
        if (RCommodityId1 != null) {
            stmt.bindString(21, RCommodityId1);
        }
 
        String RCommodityId2 = entity.getRCommodityId2();
        if (RCommodityId2 != null) {
            stmt.bindString(22, RCommodityId2);
        }
 
        String RCommodityId3 = entity.getRCommodityId3();
        if (RCommodityId3 != null) {
            stmt.bindString(23, RCommodityId3);
        }
 
        String RCommodityId4 = entity.getRCommodityId4();
        if (RCommodityId4 != null) {
            stmt.bindString(24, RCommodityId4);
        }
 
        String Operator1 = entity.getOperator1();
        if (Operator1 != null) {
            stmt.bindString(25, Operator1);
        }
 
        String Operator2 = entity.getOperator2();
        if (Operator2 != null) {
            stmt.bindString(26, Operator2);
        }
 
        String Operator3 = entity.getOperator3();
        if (Operator3 != null) {
            stmt.bindString(27, Operator3);
        }
        // Parameters 28 to 35 hold the eight primitive PriceProp and QtyProp values, in ordinal
        // order 27 to 34.
        stmt.bindDouble(28, entity.getPriceProp1());
        stmt.bindDouble(29, entity.getPriceProp2());
        stmt.bindDouble(30, entity.getPriceProp3());
        stmt.bindDouble(31, entity.getPriceProp4());
        stmt.bindLong(32, entity.getQtyProp1());
        stmt.bindLong(33, entity.getQtyProp2());
        stmt.bindLong(34, entity.getQtyProp3());
        stmt.bindLong(35, entity.getQtyProp4());
 
        // UpdateId is the last parameter, number 36. When it is null the parameter stays NULL, and
        // readEntity later turns that back into a null Long.
        Long UpdateId = entity.getUpdateId();
        if (UpdateId != null) {
            stmt.bindLong(36, UpdateId);
        }
    }

    /**
     * Does the same job as the SQLiteStatement overload, but through greenDAO's DatabaseStatement
     * wrapper. The two methods must keep identical indexes and null handling, or writes would
     * differ depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TCommodity entity) {
        // Clears the bindings for the same reason as the other overload: skipped null fields must
        // not inherit the values from the last use of the statement.
        stmt.clearBindings();
 
        String CommodityId = entity.getCommodityId();
        if (CommodityId != null) {
            stmt.bindString(1, CommodityId);
        }
 
        String ExchangeNo = entity.getExchangeNo();
        if (ExchangeNo != null) {
            stmt.bindString(2, ExchangeNo);
        }
 
        String CurrencyNo = entity.getCurrencyNo();
        if (CurrencyNo != null) {
            stmt.bindString(3, CurrencyNo);
        }
 
        String CHSName = entity.getCHSName();
        if (CHSName != null) {
            stmt.bindString(4, CHSName);
        }
 
        String CHTName = entity.getCHTName();
        if (CHTName != null) {
            stmt.bindString(5, CHTName);
        }
 
        String ENUName = entity.getENUName();
        if (ENUName != null) {
            stmt.bindString(6, ENUName);
        }
        // Parameter 7 is always bound, matching the REAL NOT NULL column FCommodityDot.
        stmt.bindDouble(7, entity.getCommodityDot());
 
        String OptionType = entity.getOptionType();
        if (OptionType != null) {
            stmt.bindString(8, OptionType);
        }
 
        String SpreadDirect = entity.getSpreadDirect();
        if (SpreadDirect != null) {
            stmt.bindString(9, SpreadDirect);
        }
 
        String ExecuteWay = entity.getExecuteWay();
        if (ExecuteWay != null) {
            stmt.bindString(10, ExecuteWay);
        }
 
        String CoverMode = entity.getCoverMode();
        if (CoverMode != null) {
            stmt.bindString(11, CoverMode);
        }
        stmt.bindDouble(12, entity.getPriceTick());
        stmt.bindLong(13, entity.getPriceDeno());
 
        String QuoteUnitName = entity.getQuoteUnitName();
        if (QuoteUnitName != null) {
            stmt.bindString(14, QuoteUnitName);
        }
 
        String TradingUnitName = entity.getTradingUnitName();
        if (TradingUnitName != null) {
            stmt.bindString(15, TradingUnitName);
        }
 
        String DepositGroupNo = entity.getDepositGroupNo();
        if (DepositGroupNo != null) {
            stmt.bindString(16, DepositGroupNo);
        }
        // The float PriceMultiple widens to double here too, so both overloads store the same
        // value.
        stmt.bindDouble(17, entity.getPriceMultiple());
        stmt.bindDouble(18, entity.getExecuteDot());
        stmt.bindLong(19, entity.getMaxSingleOrderQty());
        stmt.bindLong(20, entity.getMaxPositionQty());
 
        String RCommodityId1 = entity.getRCommodityId1();
        if (RCommodityId1 != null) {
            stmt.bindString(21, RCommodityId1);
        }
 
        String RCommodityId2 = entity.getRCommodityId2();
        if (RCommodityId2 != null) {
            stmt.bindString(22, RCommodityId2);
        }
 
        String RCommodityId3 = entity.getRCommodityId3();
        if (RCommodityId3 != null) {
            stmt.bindString(23, RCommodityId3);
        }
 
        String RCommodityId4 = entity.getRCommodityId4();
        if (RCommodityId4 != null) {
            stmt.bindString(24, RCommodityId4);
        }
 
        String Operator1 = entity.getOperator1();
        if (Operator1 != null) {
            stmt.bindString(25, Operator1);
        }
 
        String Operator2 = entity.getOperator2();
        if (Operator2 != null) {
            stmt.bindString(26, Operator2);
        }
 
        String Operator3 = entity.getOperator3();
        if (Operator3 != null) {
            stmt.bindString(27, Operator3);
        }
        stmt.bindDouble(28, entity.getPriceProp1());
        stmt.bindDouble(29, entity.getPriceProp2());
        stmt.bindDouble(30, entity.getPriceProp3());
        stmt.bindDouble(31, entity.getPriceProp4());
        stmt.bindLong(32, entity.getQtyProp1());
        stmt.bindLong(33, entity.getQtyProp2());
        stmt.bindLong(34, entity.getQtyProp3());
        stmt.bindLong(35, entity.getQtyProp4());
 
        // Stays NULL when UpdateId is null, the same as in the other overload.
        Long UpdateId = entity.getUpdateId();
        if (UpdateId != null) {
            stmt.bindLong(36, UpdateId);
        }
    }

    /**
     * Returns null in two cases: when the entity itself is null, and when its id has not been set.
     */
    @Override
    public String getKey(TCommodity entity) {
        if(entity != null) {
            return entity.getCommodityId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity without a check, so callers must pass a non-null
     * entity. An entity with a null id reports that it has no key.
     */
    @Override
    public boolean hasKey(TCommodity entity) {
        return entity.getCommodityId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from one cursor row. offset is the index of the first column of this
     * entity, which lets its columns sit after other columns in the row. With offset 0, UpdateId
     * is read from column 35; with offset 10, from column 45.
     */
    @Override
    public TCommodity readEntity(Cursor cursor, int offset) {
        // The arguments are passed by position in ordinal order, so their order must match the
        // TCommodity constructor's parameter list. Nullable columns are checked with isNull before
        // the read. Primitive columns are read directly, which their NOT NULL declarations allow.
        TCommodity entity = new TCommodity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // CommodityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ExchangeNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CurrencyNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CHSName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CHTName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ENUName
            cursor.getDouble(offset + 6), // CommodityDot
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // OptionType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // SpreadDirect
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ExecuteWay
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CoverMode
            cursor.getDouble(offset + 11), // PriceTick
            cursor.getInt(offset + 12), // PriceDeno
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // QuoteUnitName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // TradingUnitName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // DepositGroupNo
            cursor.getFloat(offset + 16), // PriceMultiple
            cursor.getDouble(offset + 17), // ExecuteDot
            cursor.getInt(offset + 18), // MaxSingleOrderQty
            cursor.getInt(offset + 19), // MaxPositionQty
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // RCommodityId1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // RCommodityId2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // RCommodityId3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // RCommodityId4
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // Operator1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // Operator2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // Operator3
            cursor.getDouble(offset + 27), // PriceProp1
            cursor.getDouble(offset + 28), // PriceProp2
            cursor.getDouble(offset + 29), // PriceProp3
            cursor.getDouble(offset + 30), // PriceProp4
            cursor.getInt(offset + 31), // QtyProp1
            cursor.getInt(offset + 32), // QtyProp2
            cursor.getInt(offset + 33), // QtyProp3
            cursor.getInt(offset + 34), // QtyProp4
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35) // UpdateId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, so the caller keeps the same
     * object. It uses the same column indexes and the same null handling as the constructor path
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, TCommodity entity, int offset) {
        // The id is also overwritten here, so the entity takes the key of the row the cursor
        // points to, not the key it had before.
        entity.setCommodityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExchangeNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrencyNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCHSName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCHTName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setENUName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommodityDot(cursor.getDouble(offset + 6));
        entity.setOptionType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSpreadDirect(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExecuteWay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverMode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPriceTick(cursor.getDouble(offset + 11));
        entity.setPriceDeno(cursor.getInt(offset + 12));
        entity.setQuoteUnitName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTradingUnitName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDepositGroupNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Uses the same float narrowing as the constructor path, so both read paths yield
        // identical PriceMultiple values.
        entity.setPriceMultiple(cursor.getFloat(offset + 16));
        entity.setExecuteDot(cursor.getDouble(offset + 17));
        entity.setMaxSingleOrderQty(cursor.getInt(offset + 18));
        entity.setMaxPositionQty(cursor.getInt(offset + 19));
        entity.setRCommodityId1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRCommodityId2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRCommodityId3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRCommodityId4(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOperator1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOperator2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOperator3(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPriceProp1(cursor.getDouble(offset + 27));
        entity.setPriceProp2(cursor.getDouble(offset + 28));
        entity.setPriceProp3(cursor.getDouble(offset + 29));
        entity.setPriceProp4(cursor.getDouble(offset + 30));
        entity.setQtyProp1(cursor.getInt(offset + 31));
        entity.setQtyProp2(cursor.getInt(offset + 32));
        entity.setQtyProp3(cursor.getInt(offset + 33));
        entity.setQtyProp4(cursor.getInt(offset + 34));
        // Keeps a SQL NULL UpdateId as null rather than 0, matching the way bindValues leaves null
        // unbound.
        entity.setUpdateId(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
     }
    
    /**
     * The key is the caller-supplied string, so the rowId that SQLite returns after an insert is
     * ignored and the entity's existing id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(TCommodity entity, long rowId) {
        return entity.getCommodityId();
    }
    
    /**
     * Reads the same first column at offset as readEntity does for CommodityId, so a row's key can
     * be fetched without building the entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when that column is NULL. FCommodityId is NOT NULL, so that can only occur
        // when offset points at some other column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
        
}
