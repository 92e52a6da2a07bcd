/*
 * Copies the native currency list into the TCurrency table of quote.db and packs stored rows back
 * into 27-byte little-endian records of currency number, exchange rate and interest rate.
 * saveDataToDB gets an update id from CodeTable before inserting, passes each record to
 * saveCurrencyToDB, and records the after-update state once the loop ends. getDataFromDb selects
 * rows by that id. getUpdateCode sets bit 0 only when the last update succeeded within the current
 * calendar month.
 */
package com.zenbenia.database.codetable.strategy;

import android.content.Context;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.database.DBManager;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.gen.TCurrencyDao;
import com.zenbenia.database.table.TCurrency;
import com.zenbenia.database.table.TUpdateManager;
import com.star.mobile.SByteObject;
import com.star.mobile.UnixJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TCurrencyCodeInfo implements ICodeInfo {

    private static final String TAG = "TCurrencyCodeInfo";

    @Override
    public void saveDataToDB() {
        Context mContext = EsBaseApi.getContext();
        if (mContext == null) {
            return;
        }
        SByteObject byteCurrencyArray = UnixJNI.S_GetAllQCurrencyData();
        if (byteCurrencyArray == null) {
            return;
        }

        int nCurrencyCount = byteCurrencyArray.getNum();
        if (nCurrencyCount <= 0) {
            return;
        }
        long updateId = CodeTable.getInstance().saveSateBeforeUpdate(mContext, "TCurrency");
        int nStructSizeCurrency = byteCurrencyArray.getLen();
        byte[] currencyArrayBuffer = new byte[nStructSizeCurrency];
        int index;
        for (index = 0; index < nCurrencyCount; index++) {
            System.arraycopy(byteCurrencyArray.getData(), index * nStructSizeCurrency,
                    currencyArrayBuffer, 0, nStructSizeCurrency);
            saveCurrencyToDB(mContext, currencyArrayBuffer, updateId);
        }
        if (nCurrencyCount == index) {
            CodeTable.getInstance().saveStateAfterUpdate(mContext, updateId);
            EsLog.d(TAG, "update currency data by " + updateId);
        }
    }

    @Override
    public int getIndex() {
        // Bit 0 of the update code, so a valid currency table contributes 1 << 0 = 1.
        return 0;
    }

    @Override
    public int getUpdateCode(TUpdateManager manager) {
        boolean result = manager.getResult();
        Date updateTime = manager.getDateTime();
        Calendar calendar = Calendar.getInstance();
        // The current month and year are read before setTime moves the calendar to the update
        // time.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(updateTime);
        int updateMonth = calendar.get(Calendar.MONTH);
        int updateYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        boolean sameMonth = (currentMonth == updateMonth) && (currentYear == updateYear);
        int updateCode = (result && sameMonth) ? (1 << getIndex()) : 0;
        EsLog.d(TAG, "TCurrency updateCode : " + updateCode);
        return updateCode;
    }

    @Override
    public byte[] getDataFromDb(long updateId) {
        Context context = EsBaseApi.getContext();
        if (context == null) {
            return null;
        }
        DBManager dbManager = DBManager.getInstance(context);
        DaoSession daoSession = dbManager.getDaoSession("quote.db");
        TCurrencyDao mCurrencyDao = daoSession.getTCurrencyDao();
        // No ordering is requested, so records come out in whatever order the query returns them.
        List<TCurrency> tCurrencyList = mCurrencyDao.queryBuilder()
                .where(TCurrencyDao.Properties.UpdateId.eq(updateId)).list();

        if (tCurrencyList == null) {
            return null;
        }

        byte[] data = null;
        // Each record is 11 + 8 + 8 = 27 bytes, so 5 currencies give 135 bytes. An empty list
        // still returns a zero-length array rather than null, and each skipped null entry leaves
        // 27 zero bytes at the end.
        ByteBuffer buffer = ByteBuffer.allocate(27 * tCurrencyList.size());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (TCurrency currency : tCurrencyList) {
            if (currency == null) {
                continue;
            }
            String currencyNo = currency.getCurrencyNo();
            double exchangeRate = currency.getExchangeRate();
            double interestRate = currency.getInterestRate();

            buffer.put(ObjectToByteUtil.stringToByte(currencyNo, 10 + 1));
            buffer.putDouble(exchangeRate);
            buffer.putDouble(interestRate);
        }
        data = buffer.array();
        return data;
    }

    /**
     * Reads the currency number in 11 bytes and then the two doubles, the same order and widths
     * getDataFromDb writes, and stores them under the batch id. insertOrReplace overwrites a row
     * with the same key.
     */
    private void saveCurrencyToDB(Context context, byte[] buffer, long updateId) {
        if (context == null) {
            return;
        }
        ParseUtil parseUtil = ParseUtil.wrap(buffer);
        TCurrency tCurrency = new TCurrency();
        tCurrency.setCurrencyNo(parseUtil.getString(11));
        tCurrency.setExchangeRate(parseUtil.getDouble());
        tCurrency.setInterestRate(parseUtil.getDouble());

        tCurrency.setUpdateId(updateId);

        DBManager dbManager = DBManager.getInstance(context);
        DaoSession daoSession = dbManager.getDaoSession("quote.db");
        TCurrencyDao mCurrencyDao = daoSession.getTCurrencyDao();
        mCurrencyDao.insertOrReplace(tCurrency);
    }
}
