/*
 * Caches the quote library's code tables in the local quote database and tells the native side
 * which cached tables it may reuse. TABLE_NAMES and CODE_INFOS are parallel arrays, so a table's
 * name and its handler share one position, and indexOf maps an event's data type to that position.
 * Each download is bracketed by saveSateBeforeUpdate, which inserts an unfinished TUpdateManager
 * record, and saveStateAfterUpdate, which marks it successful. Only successful records count in
 * getUpdateCode and getDataFromDB. init must run first, since most methods read the stored
 * application context.
 */
package com.zenbenia.database.codetable;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.DBManager;
import com.zenbenia.database.ServerDatabaseHelper;
import com.zenbenia.database.codetable.strategy.ICodeInfo;
import com.zenbenia.database.codetable.strategy.TCommodityCodeInfo;
import com.zenbenia.database.codetable.strategy.TCurrencyCodeInfo;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.gen.TUpdateManagerDao;
import com.zenbenia.database.table.TUpdateManager;
import com.zenbenia.http.AccessHelper;
import com.star.mobile.UnixJNI;

import java.util.Date;
import java.util.List;

/**
 * 代码表本地缓存(quote.db)。启动时把各表的有效位(getUpdateCode)交给行情库：
 * 有效的表由行情库发 86 事件，从本地读出交还行情库；过期的表下载后发 85 事件，保存到本地。
 * 事件的数据类型即表的下标(ICodeInfo.getIndex)。
 */
public class CodeTable {
    private static final String TAG = "CodeTable";
    /**
     * 是否在本地保存代码表，保存在 SharedPreferences "es_setting" 中，默认保存
     */
    public static final String KEY_IS_SAVE_CODE_DATA = "IsSaveCodeData";

    private static final String[] TABLE_NAMES = {"TCurrency", "TCommodity"};
    /**
     * Must stay in the same order and length as TABLE_NAMES.
     */
    private static final ICodeInfo[] CODE_INFOS = {new TCurrencyCodeInfo(), new TCommodityCodeInfo()};

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CodeTable instance;
    private Context mContext;

    private CodeTable() {
    }

    public static CodeTable getInstance() {
        if (instance == null) {
            synchronized (CodeTable.class) {
                if (instance == null) {
                    instance = new CodeTable();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public boolean getIsSaveCodeDataLocally() {
        // Before init this reports false, which makes getUpdateCode return 0.
        return mContext != null && EsSPHelperProxy.getSP(mContext)
                .getBoolean(KEY_IS_SAVE_CODE_DATA, true);
    }

    public void setIsSaveCodeDataLocally(boolean isSave) {
        EsSPHelperProxy.getSP(mContext).edit()
                .putBoolean(KEY_IS_SAVE_CODE_DATA, isSave).apply();
    }

    /**
     * 清除本地保存的代码表，下次启动时重新下载
     */
    public void clearData() {
        DaoSession session = DBManager.getInstance(mContext)
                .getDaoSession(ServerDatabaseHelper.QUOTE_DATABASE_NAME);
        session.getTCurrencyDao().deleteAll();
        session.getTCommodityDao().deleteAll();
        // Deleting the update records as well means getUpdateCode finds no successful record and
        // reports every table stale.
        session.getTUpdateManagerDao().deleteAll();
    }

    /**
     * 手动更新：清除本地代码表后重新连接接入服务器，行情库重新下载全部代码表
     */
    public int update() {
        clearData();
        // The result is whatever restartUp returns.
        return AccessHelper.getInstance().restartUp();
    }

    private TUpdateManagerDao getDao(Context context) {
        return DBManager.getInstance(context)
                .getDaoSession(ServerDatabaseHelper.QUOTE_DATABASE_NAME).getTUpdateManagerDao();
    }

    /**
     * 表最近一次成功的更新记录，没有时为 null
     */
    private TUpdateManager getLastUpdate(String tableName) {
        List<TUpdateManager> list = getDao(mContext).queryBuilder()
                .where(TUpdateManagerDao.Properties.TableName.eq(tableName),
                        TUpdateManagerDao.Properties.Result.eq(true))
                .orderDesc(TUpdateManagerDao.Properties.Id).limit(1).list();
        // Sorting by id descending with a limit of 1 picks the newest successful record;
        // unfinished records stay invisible.
        return list.isEmpty() ? null : list.get(0);
    }

    private int indexOf(int dataType) {
        for (int i = 0; i < CODE_INFOS.length; i++) {
            if (CODE_INFOS[i].getIndex() == dataType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 各表有效位的组合，位为 1 表示本地数据有效
     */
    public int getUpdateCode() {
        if (mContext == null || !getIsSaveCodeDataLocally()) {
            return 0;
        }
        int code = 0;
        for (int i = 0; i < CODE_INFOS.length; i++) {
            TUpdateManager manager = getLastUpdate(TABLE_NAMES[i]);
            if (manager != null) {
                // A table with no successful record adds no bits, so an empty database gives 0.
                code |= CODE_INFOS[i].getUpdateCode(manager);
            }
        }
        return code;
    }

    /**
     * 行情库下载了 dataType 表，保存到本地
     */
    public void saveDataToDB(int dataType) {
        int i = indexOf(dataType);
        if (i >= 0) {
            CODE_INFOS[i].saveDataToDB();
        }
    }

    /**
     * 从本地读出 dataType 表交给行情库
     */
    public void getDataFromDB(int dataType) {
        int i = indexOf(dataType);
        // An unknown data type or a missing init returns without calling the native layer.
        if (i < 0 || mContext == null) {
            return;
        }
        TUpdateManager manager = getLastUpdate(TABLE_NAMES[i]);
        // The record's id selects the saved rows; with no record, the native call still runs and
        // receives null.
        byte[] data = manager == null ? null : CODE_INFOS[i].getDataFromDb(manager.getId());
        EsLog.d(TAG, "getDataFromDB type = " + dataType + ", size = "
                + (data == null ? 0 : data.length));
        UnixJNI.S_SetCodeTableData(dataType, data);
    }

    /**
     * 写入表数据之前记录一次未完成的更新，返回更新号
     */
    public long saveSateBeforeUpdate(Context context, String tableName) {
        TUpdateManager manager = new TUpdateManager(null, tableName,
                EsDataApi.getLanguageType(context), new Date(), false);
        // The id is left null so the database assigns it, and insert returns that new row id for
        // saveStateAfterUpdate.
        return getDao(context).insert(manager);
    }

    /**
     * 表数据全部写入后把这次更新标记为成功
     */
    public void saveStateAfterUpdate(Context context, long updateId) {
        TUpdateManagerDao dao = getDao(context);
        TUpdateManager manager = dao.load(updateId);
        // An unknown id is ignored silently.
        if (manager != null) {
            manager.setResult(true);
            manager.setDateTime(new Date());
            dao.update(manager);
        }
    }
}
