/*
 * Copies the native commodity list into the TCommodity table of quote.db and packs stored rows
 * back into fixed 384-byte little-endian records. saveDataToDB takes the array from UnixJNI, gets
 * an update id from CodeTable, cuts the data into records of getLen bytes and hands each one to
 * saveCommodityToDB. saveCommodityToDB parses the fields in order and inserts a row tagged with
 * that id. getDataFromDb selects rows by update id and writes the same fields in the same order
 * and widths. getUpdateCode sets bit 2 only when the last update succeeded today under the current
 * app language.
 */
package com.zenbenia.database.codetable.strategy;

import android.content.Context;
import android.database.Cursor;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.database.DBManager;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.gen.TCommodityDao;
import com.zenbenia.database.table.TCommodity;
import com.zenbenia.database.table.TUpdateManager;
import com.star.mobile.SByteObject;
import com.star.mobile.UnixJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * Strategy at index 2. Both import and export pick the name column from the app language read at
 * call time, so a language change between them changes which column is used.
 */
public class TCommodityCodeInfo implements ICodeInfo {

    private static final String TAG = "TCommodityCodeInfo";

    /**
     * Import path: returns without touching the database when there is no context, no native data
     * or a count of zero or less, so an empty source never creates an update id.
     */
    @Override
    public void saveDataToDB() {
        Context mContext = EsBaseApi.getContext();
        if (mContext == null) {
            return;
        }
        SByteObject byteCommodityArray = UnixJNI.S_GetAllQCommodityData();
        if (byteCommodityArray == null) {
            return;
        }

        int nCommodityCount = byteCommodityArray.getNum();
        if (nCommodityCount <= 0) {
            return;
        }
        long updateId = CodeTable.getInstance().saveSateBeforeUpdate(mContext, "TCommodity");
        // getLen is the byte size of one record and serves as the stride through getData, while
        // getNum is the record count.
        int nStructSizeCommodity = byteCommodityArray.getLen();
        // One scratch buffer is reused for every record. This works because saveCommodityToDB
        // parses it fully before the next copy overwrites it.
        byte[] commodityArrayBuffer = new byte[nStructSizeCommodity];
        int index;
        for (index = 0; index < nCommodityCount; index++) {
            // Record i starts at i times the stride. For example, with a 384-byte stride record 3
            // starts at byte 1152.
            System.arraycopy(byteCommodityArray.getData(), index * nStructSizeCommodity,
                    commodityArrayBuffer, 0, nStructSizeCommodity);
            saveCommodityToDB(mContext, commodityArrayBuffer, updateId);
        }
        // The loop has no break, so this holds whenever every record was inserted. An exception
        // from an insert leaves the method before the after-update state is saved under updateId.
        if (nCommodityCount == index) {
            CodeTable.getInstance().saveStateAfterUpdate(mContext, updateId);
            EsLog.d(TAG, "update commodity data by " + updateId);
        }
    }

    /**
     * Bit position of this table in the update code, so a valid commodity table contributes 1 << 2
     * = 4.
     */
    @Override
    public int getIndex() {
        return 2;
    }

    /**
     * Returns 4 when the stored data is usable and 0 when it must be imported again. For example,
     * a successful update made yesterday, or one made today under another language, yields 0.
     */
    @Override
    public int getUpdateCode(TUpdateManager manager) {
        boolean result = manager.getResult();
        int languageType = manager.getLanguage();
        int appLanguage = EsDataApi.getLanguageType(EsBaseApi.getContext());
        Date updateTime = manager.getDateTime();
        // The current day and year must be read before setTime below, because setTime moves this
        // same Calendar to the stored update time.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(updateTime);
        int updateDay = calendar.get(Calendar.DAY_OF_YEAR);
        int updateYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        // Both the year and the day of year are compared, so the data counts as current only on
        // the same calendar date. A language change also forces an update, because the import fills only the
        // name column of the language in use at that time.
        boolean sameDay = (currentYear == updateYear) && (currentDay == updateDay)
                && (appLanguage == languageType);
        boolean update = !(result && sameDay);
        EsLog.d(TAG, "TCommodity is update : " + update);
        return update ? 0 : (1 << getIndex());
    }

    /**
     * Export path: returns the rows of one import batch as consecutive 384-byte records. It
     * returns null when there is no context or when no row has that update id.
     */
    @Override
    public byte[] getDataFromDb(long updateId) {
        Context mContext = EsBaseApi.getContext();
        if (mContext == null) {
            return null;
        }
        DBManager dbManager = DBManager.getInstance(mContext);
        DaoSession daoSession = dbManager.getDaoSession("quote.db");
        TCommodityDao mCommodityDao = daoSession.getTCommodityDao();
        // Rows come out ordered by OptionType and then RCommodityId1, not in insertion order, so
        // the record order in the buffer follows those two columns.
        Cursor cursor = mCommodityDao.queryBuilder()
                .where(TCommodityDao.Properties.UpdateId.eq(updateId))
                .orderAsc(TCommodityDao.Properties.OptionType)
                .orderAsc(TCommodityDao.Properties.RCommodityId1).buildCursor().query();

        byte[] data = null;

        if (cursor.moveToFirst()) {
            // The buffer is sized at exactly 384 bytes per row, so 10 rows give 3840 bytes. Each
            // pass of the loop must therefore write exactly 384 bytes: writing more throws
            // BufferOverflowException, and writing fewer leaves zero bytes at the end.
            ByteBuffer buffer = ByteBuffer.allocate(384 * cursor.getCount());
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            do {
                String commodityId = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.CommodityId.columnName));
                String exchangeNo = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.ExchangeNo.columnName));
                String currencyNo = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.CurrencyNo.columnName));
                String name = "";
                // Language codes 0, 2 and 1 select the CHS, ENU and CHT name columns, the same
                // mapping as on import, and any other code leaves the name as the empty string.
                // saveCommodityToDB fills only the column of the language in use at import time,
                // so the other two name columns are never set by it.
                int language = EsDataApi.getLanguageType(mContext);
                if (language == 0) {
                    name = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.CHSName.columnName));
                } else if (language == 2) {
                    name = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.ENUName.columnName));
                } else if (language == 1) {
                    name = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.CHTName.columnName));
                }
                double commodityDot = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.CommodityDot.columnName));
                String optionType = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.OptionType.columnName));
                String spreadDirect = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.SpreadDirect.columnName));
                String executeWay = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.ExecuteWay.columnName));
                String coverMode = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.CoverMode.columnName));
                double priceTick = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.PriceTick.columnName));
                int priceDeno = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.PriceDeno.columnName));
                String quoteUnitName = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.QuoteUnitName.columnName));
                String tradingUnitName = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.TradingUnitName.columnName));
                String depositGroupNo = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.DepositGroupNo.columnName));
                float priceMultiple = cursor.getFloat(cursor.getColumnIndex(TCommodityDao.Properties.PriceMultiple.columnName));
                double executeDot = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.ExecuteDot.columnName));
                int maxSingleOrderQty = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.MaxSingleOrderQty.columnName));
                int maxPositionQty = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.MaxPositionQty.columnName));
                String rCommodityId1 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.RCommodityId1.columnName));
                String rCommodityId2 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.RCommodityId2.columnName));
                String rCommodityId3 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.RCommodityId3.columnName));
                String rCommodityId4 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.RCommodityId4.columnName));
                String operator1 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.Operator1.columnName));
                String operator2 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.Operator2.columnName));
                String operator3 = cursor.getString(cursor.getColumnIndex(TCommodityDao.Properties.Operator3.columnName));
                double priceProp1 = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.PriceProp1.columnName));
                double priceProp2 = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.PriceProp2.columnName));
                double priceProp3 = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.PriceProp3.columnName));
                double priceProp4 = cursor.getDouble(cursor.getColumnIndex(TCommodityDao.Properties.PriceProp4.columnName));
                int qtyProp1 = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.QtyProp1.columnName));
                int qtyProp2 = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.QtyProp2.columnName));
                int qtyProp3 = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.QtyProp3.columnName));
                int qtyProp4 = cursor.getInt(cursor.getColumnIndex(TCommodityDao.Properties.QtyProp4.columnName));
                // each record takes 384 bytes
                buffer.put(ObjectToByteUtil.stringToByte(commodityId, 20 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(exchangeNo, 10 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(currencyNo, 10 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(name, 50 + 1));
                buffer.putDouble(commodityDot);
                buffer.put(ObjectToByteUtil.charToByte(optionType));
                buffer.put(ObjectToByteUtil.charToByte(spreadDirect));
                buffer.put(ObjectToByteUtil.charToByte(executeWay));
                buffer.put(ObjectToByteUtil.charToByte(coverMode));
                buffer.putDouble(priceTick);
                // PriceDeno is narrowed to two bytes and read back with getUnsignedShort, so
                // values 0 to 65535 survive a round trip. For example, 40000 is stored as the
                // short -25536 and reads back as 40000, while 70000 would come back as 4464.
                buffer.putShort((short)priceDeno);
                buffer.putFloat(priceMultiple);
                buffer.putDouble(executeDot);
                buffer.put(ObjectToByteUtil.stringToByte(quoteUnitName, 50 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(tradingUnitName, 50 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(depositGroupNo, 10 + 1));
                buffer.putInt(maxSingleOrderQty);
                buffer.putInt(maxPositionQty);
                buffer.put(ObjectToByteUtil.stringToByte(rCommodityId1, 20 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(rCommodityId2, 20 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(rCommodityId3, 20 + 1));
                buffer.put(ObjectToByteUtil.stringToByte(rCommodityId4, 20 + 1));
                buffer.put(ObjectToByteUtil.charToByte(operator1));
                buffer.put(ObjectToByteUtil.charToByte(operator2));
                buffer.put(ObjectToByteUtil.charToByte(operator3));
                buffer.putDouble(priceProp1);
                buffer.putDouble(priceProp2);
                buffer.putDouble(priceProp3);
                buffer.putDouble(priceProp4);
                buffer.putInt(qtyProp1);
                buffer.putInt(qtyProp2);
                buffer.putInt(qtyProp3);
                buffer.putInt(qtyProp4);
            } while (cursor.moveToNext());

            // array() hands back the whole backing array, including any trailing bytes that were
            // not written.
            data = buffer.array();
        }
        // The cursor is closed whether or not any row matched.
        cursor.close();

        return data;
    }

    /**
     * Parses one native record in fixed field order, with each ParseUtil call taking the next
     * field, and stores it as a TCommodity row. The widths read here must match the ones
     * getDataFromDb writes, for example 21 bytes for the commodity id.
     */
    private void saveCommodityToDB(Context context, byte[] buffer, long updateId) {
        if (context == null) {
            return;
        }
        ParseUtil parseUtil = ParseUtil.wrap(buffer);
        TCommodity tCommodity = new TCommodity();
        String commodityId = parseUtil.getString(21);
        String exchangeNo = parseUtil.getString(11);
        String currencyNo = parseUtil.getString(11);
        tCommodity.setCommodityId(commodityId);
        tCommodity.setExchangeNo(exchangeNo);
        tCommodity.setCurrencyNo(currencyNo);
        String commodityName = parseUtil.getString(51);
        // Only the name column for the current app language is set, and the other two stay unset
        // in the new row.
        int language = EsDataApi.getLanguageType(context);
        if (language == 0) {
            tCommodity.setCHSName(commodityName);
        } else if (language == 2) {
            tCommodity.setENUName(commodityName);
        } else if (language == 1) {
            tCommodity.setCHTName(commodityName);
        }
        tCommodity.setCommodityDot(parseUtil.getDouble());
        tCommodity.setOptionType(String.valueOf(parseUtil.getChar()));
        tCommodity.setSpreadDirect(String.valueOf(parseUtil.getChar()));
        tCommodity.setExecuteWay(String.valueOf(parseUtil.getChar()));
        tCommodity.setCoverMode(String.valueOf(parseUtil.getChar()));
        tCommodity.setPriceTick(parseUtil.getDouble());
        tCommodity.setPriceDeno(parseUtil.getUnsignedShort());
        tCommodity.setPriceMultiple(parseUtil.getFloat());
        tCommodity.setExecuteDot(parseUtil.getDouble());
        tCommodity.setQuoteUnitName(parseUtil.getString(51));
        tCommodity.setTradingUnitName(parseUtil.getString(51));
        tCommodity.setDepositGroupNo(parseUtil.getString(11));
        tCommodity.setMaxSingleOrderQty(parseUtil.getInt());
        tCommodity.setMaxPositionQty(parseUtil.getInt());
        tCommodity.setRCommodityId1(parseUtil.getString(21));
        tCommodity.setRCommodityId2(parseUtil.getString(21));
        tCommodity.setRCommodityId3(parseUtil.getString(21));
        tCommodity.setRCommodityId4(parseUtil.getString(21));
        tCommodity.setOperator1(String.valueOf(parseUtil.getChar()));
        tCommodity.setOperator2(String.valueOf(parseUtil.getChar()));
        tCommodity.setOperator3(String.valueOf(parseUtil.getChar()));
        tCommodity.setPriceProp1(parseUtil.getDouble());
        tCommodity.setPriceProp2(parseUtil.getDouble());
        tCommodity.setPriceProp3(parseUtil.getDouble());
        tCommodity.setPriceProp4(parseUtil.getDouble());
        tCommodity.setQtyProp1(parseUtil.getInt());
        tCommodity.setQtyProp2(parseUtil.getInt());
        tCommodity.setQtyProp3(parseUtil.getInt());
        tCommodity.setQtyProp4(parseUtil.getInt());

        // The batch id lets getDataFromDb select exactly the rows written by this import.
        tCommodity.setUpdateId(updateId);

        DBManager dbManager = DBManager.getInstance(context);
        DaoSession daoSession = dbManager.getDaoSession("quote.db");
        TCommodityDao mCommodityDao = daoSession.getTCommodityDao();
        // insertOrReplace overwrites a row with the same key instead of failing, so repeating an
        // import does not stop on rows that already exist.
        mCommodityDao.insertOrReplace(tCommodity);
    }
}
