/*
 * Keeps a per-account trade log in an SQLite database on external storage, alongside older
 * comma-separated text log files kept in the same directory. startTradeLog has to run first. It
 * creates the directory and opens the database, creates the table, prunes rows and text files
 * dated more than seven days back, then copies rows from the older table into the new one. Order
 * updates and account events are then written as rows. readTradeLog merges text-file entries with
 * database rows into EsTradeLogInfo objects, and getTradeFiles exports the rows to a text file,
 * all through one shared singleton holding the database handle and Context.
 */
package com.zenbenia.ui.data.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.common.bean.EsTradeLogInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Lazily created singleton. mDB stays null until startTradeLog opens it, and readTradeLog and the
 * insert methods check for that before touching the database.
 */
public class EsTradeLogSData {

    private static final String TAG = "EsTradeLogSData";
    private static EsTradeLogSData    instance         = null;
    /**
     * Ends with a slash so file names can be appended directly; the database file lives in this
     * same directory, which is why the directory scans filter by ".txt" suffix or by account
     * prefix.
     */
    private static final String       TRADE_LOG_DIR    = Environment.getExternalStorageDirectory().getPath() + "/Estar/TradeLog/";
    private static final String       FILE_SUFFIX_NAME = ".txt";
    private static final String       SPLIT_SYMBOLS    = ",";
    private static final String       ROOT_DIR = Environment.getExternalStorageDirectory().getPath();
    private static final String       TRADE_LOG_SQL_FILE_DIR    = TRADE_LOG_DIR + "log.db";
    private static final String       TRADE_LOG_SQL_FILE_NAME   = "log.db";
    /**
     * All new rows go to this table; the older table name is only read by migrateData and then
     * dropped.
     */
    private static final String       NEW_TRADE_LOG_SQL_TABLE_NAME = "new_es_trade_log_table";
    private static final String       TRADE_LOG_SQL_TABLE_NAME = "es_trade_log_table";
    private static final String       SQL_TABLE_ID              = "id";
    private static final String       SQL_TABLE_SESSION_ID      = "session_id";
    private static final String       SQL_TABLE_ORDER_NO        = "order_no";
    private static final String       SQL_TABLE_COMPANY_NO      = "company_no";
    private static final String       SQL_TABLE_USER_NO         = "user_no";
    /**
     * Column "trade_date" holds the order's own insert date-time string, while the date and time
     * columns hold the local clock at the moment the row was logged.
     */
    private static final String       SQL_TABLE_ORDER_DATE      = "trade_date";
    private static final String       SQL_TABLE_ORDER_STATE     = "state";
    private static final String       SQL_TABLE_ORDER_TYPE      = "order_type";
    private static final String       SQL_TABLE_DATE            = "date";
    private static final String       SQL_TABLE_TIME            = "time";
    private static final String       SQL_TABLE_CONTENT         = "content";

    /**
     * Single-letter codes stored in the state column for account events. Order rows store the
     * order-state character there instead, so readers test these four first and treat any other
     * non-null state as an order row.
     */
    public static final String        LOGIN_EVENT_STATE         = "l";
    public static final String        LOGOUT_EVENT_STATE        = "t";
    public static final String        CONNECT_EVENT_STATE       = "c";
    public static final String        DISCONNECT_EVENT_STATE    = "d";

    private SQLiteDatabase mDB;
    /**
     * Needed by getTradeLogInfo for the EstarTransformation text conversions.
     */
    private Context        mContext;

    private EsTradeLogSData(){}

    public static EsTradeLogSData getInstance() {
        if(instance == null)
            instance = new EsTradeLogSData();
        return instance;
    }

    /**
     * Returns false if the directory cannot be made or the database cannot be opened. The order
     * matters: createTable must run before checkSql queries the new table, and migrateData runs
     * after pruning, so migrated rows survive this start even if old.
     */
    public boolean startTradeLog(Context context) {
        mContext = context;

        File tradeLogDir = new File(TRADE_LOG_DIR);

        if (!tradeLogDir.exists()) {
            if (!tradeLogDir.mkdirs()) {
                return false;
            }
        }

        try {
            mDB = SQLiteDatabase.openOrCreateDatabase(TRADE_LOG_SQL_FILE_DIR, null);
        } catch (SQLiteException e) {
            return false;
        }

        createTable();

        checkSql();

        migrateData();

        return true;
    }

    /**
     * Copies every row of the old table into the new one, then drops the old table so the copy
     * happens at most once. The same ContentValues is reused, but every key it sets is overwritten
     * for each row. order_type is never set and stays null. Ids are copied as they are, so a clash
     * with an existing id makes that insert return -1 and the row is lost.
     */
    private void migrateData() {
        if (!sqlTableIsExist(TRADE_LOG_SQL_TABLE_NAME)) {
            return;
        }

        Cursor cursor = mDB.query(TRADE_LOG_SQL_TABLE_NAME, null, null, null, null, null, null);
        ContentValues values = new ContentValues();
        while(cursor.moveToNext()) {

            values.put(SQL_TABLE_ID, cursor.getString(cursor.getColumnIndex(SQL_TABLE_ID)));
            values.put(SQL_TABLE_SESSION_ID, cursor.getString(cursor.getColumnIndex(SQL_TABLE_SESSION_ID)));
            values.put(SQL_TABLE_ORDER_NO, cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_NO)));
            values.put(SQL_TABLE_COMPANY_NO, cursor.getString(cursor.getColumnIndex(SQL_TABLE_COMPANY_NO)));
            values.put(SQL_TABLE_USER_NO, cursor.getString(cursor.getColumnIndex(SQL_TABLE_USER_NO)));
            values.put(SQL_TABLE_ORDER_DATE, cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_DATE)));
            // Forced to "N", which is neither null nor an event code, so readers treat migrated
            // rows as order rows and parse their content.
            values.put(SQL_TABLE_ORDER_STATE, "N");
            values.put(SQL_TABLE_DATE, cursor.getString(cursor.getColumnIndex(SQL_TABLE_DATE)));
            values.put(SQL_TABLE_TIME, cursor.getString(cursor.getColumnIndex(SQL_TABLE_TIME)));
            values.put(SQL_TABLE_CONTENT, cursor.getString(cursor.getColumnIndex(SQL_TABLE_CONTENT)));
            mDB.insert(NEW_TRADE_LOG_SQL_TABLE_NAME, null, values);
        }
        cursor.close();

        // Delete old table.
        mDB.execSQL("drop table " + TRADE_LOG_SQL_TABLE_NAME);
    }

    /**
     * The id column is an integer primary key, so SQLite assigns it when an insert leaves it out.
     * SQLite treats the declared types loosely, and date and time hold the formatted strings
     * passed in. An insert without company_no or user_no fails the not-null rule.
     */
    private void createTable() {
        if (mDB != null) {
            if (!sqlTableIsExist(NEW_TRADE_LOG_SQL_TABLE_NAME)) {
                String sql = "create table " + NEW_TRADE_LOG_SQL_TABLE_NAME + "("
                            + SQL_TABLE_ID + " integer primary key,"
                            + SQL_TABLE_SESSION_ID + " long,"
                            + SQL_TABLE_ORDER_NO + " varchar(25),"
                            + SQL_TABLE_COMPANY_NO + " varchar(25) not null,"
                            + SQL_TABLE_USER_NO + " varchar(25) not null,"
                            + SQL_TABLE_ORDER_DATE + " varchar(25),"
                            + SQL_TABLE_ORDER_STATE + " char(1),"
                            + SQL_TABLE_ORDER_TYPE + " char(1),"
                            + SQL_TABLE_DATE + " date,"
                            + SQL_TABLE_TIME + " time,"
                            + SQL_TABLE_CONTENT + " text" + ")";
                mDB.execSQL(sql);
            }
        }
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name. Any exception is logged
     * and reported as false, which makes callers behave as if the table were absent.
     */
    private boolean sqlTableIsExist(String tableName) {
        boolean flag = false;

        if (tableName == null) {
            return false;
        }

        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim() + "' ";

        try (Cursor cursor = mDB.rawQuery(sql, null)) {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            EsLog.e(TAG, "sqlTableIsExist", e);
        }
        return flag;
    }

    /**
     * Runs two pruning passes. First it deletes each database row whose date is null, unparsable
     * or older than the checkDateOut cutoff. Then it deletes ".txt" files whose name carries such
     * a date.
     */
    private void checkSql() {
        if (mDB != null) {
            try (Cursor cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(SQL_TABLE_ID));
                    String date = cursor.getString(cursor.getColumnIndex(SQL_TABLE_DATE));
                    // A null date skips the continue and is deleted, even though
                    // checkDateOut(null) alone returns false.
                    if (date != null && !checkDateOut(date)) {
                        continue;
                    }
                    mDB.delete(NEW_TRADE_LOG_SQL_TABLE_NAME, SQL_TABLE_ID + " = " + id, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File rootFile = new File(TRADE_LOG_DIR);
        if (!rootFile.exists()) {
            return;
        }

        File tradeFiles[] = rootFile.listFiles();
        if (tradeFiles == null || tradeFiles.length == 0) {
            return;
        }

        Arrays.stream(tradeFiles).forEach(file -> {
            if (file.isFile() && file.getName().endsWith(FILE_SUFFIX_NAME)) {
                // The last ten characters of the base name are read as yyyy-MM-dd. For the export
                // name "x_tradelog_Android.txt", the last ten are "og_Android", which fails to
                // parse, so checkDateOut returns true and the export is removed at the next start.
                String tmp = file.getName().split(FILE_SUFFIX_NAME)[0];
                String date = tmp.substring(tmp.length() - 10);
                if (checkDateOut(date)) {
                    if (!file.delete()) {
                        EsLog.w(TAG, "checkSql: delete file failed, file name = " + file.getName());
                    }
                }
            }
        });
    }

    /**
     * Returns true when the date lies before a cutoff exactly seven days earlier, time of day
     * included, and also when parsing fails; null gives false. For example, run at noon on day D,
     * the cutoff is noon of D-7. The date D-7 parses to midnight, which is before the cutoff, so
     * it is out, while D-6 is kept.
     */
    private boolean checkDateOut(String date) {
        if (date == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        Date sixDaysAgo = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date fileDate = format.parse(date);
            return fileDate.before(sixDaysAgo);
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Builds the list in two stages. Text-file entries come first, for files whose name starts
     * with companyNo followed directly by userNo. Database rows for the account follow, ordered by
     * date then time. The export from getTradeFiles puts an underscore after companyNo, so it is
     * not picked up here unless userNo itself starts with one.
     */
    public ArrayList<EsTradeLogInfo> readTradeLog(String companyNo, String userNo) {
        ArrayList<EsTradeLogInfo> infos = new ArrayList<>();
        File rootFile = new File(TRADE_LOG_DIR);
        if (rootFile.exists()) {
            File tradeFiles[] = rootFile.listFiles();
            if (tradeFiles != null && tradeFiles.length > 0) {
                String companyUserNo = companyNo + userNo;
                Arrays.stream(tradeFiles)
                      .forEach(file -> {
                          if (file.isFile() && file.getName().startsWith(companyUserNo)) {
                              readTradeSingleLogs(file, infos);
                          }
                      });
            }
        }

        if (mDB != null) {
            Cursor cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, SQL_TABLE_COMPANY_NO + " = ?"
                                               + "and " + SQL_TABLE_USER_NO + " = ?",
                                      new String[] {companyNo, userNo}, null, null,
                                      SQL_TABLE_DATE + ","
                                              + SQL_TABLE_TIME);
            EsTradeLogInfo info = null;
            // Event rows get only date, time and a fixed label in the contract-name field. Rows
            // with a null state are skipped.
            while (cursor.moveToNext()) {
                String state = cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_STATE));
                String date = cursor.getString(cursor.getColumnIndex(SQL_TABLE_DATE));
                String time = cursor.getString(cursor.getColumnIndex(SQL_TABLE_TIME));
                info = new EsTradeLogInfo();
                info.setDate(date);
                info.setTime(time);
                if (LOGIN_EVENT_STATE.equals(state)) {
                    info.setContractName("登录成功");
                } else if (LOGOUT_EVENT_STATE.equals(state)) {
                    info.setContractName("登出成功");
                } else if (CONNECT_EVENT_STATE.equals(state)) {
                    info.setContractName("交易连接");
                } else if (DISCONNECT_EVENT_STATE.equals(state)) {
                    info.setContractName("交易断开");
                } else if (state != null) {
                    String content = cursor.getString(cursor.getColumnIndex(SQL_TABLE_CONTENT));
                    String orderTypeString = cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_TYPE));
                    if (content != null) {
                        String fragment[] = content.split(SPLIT_SYMBOLS);
                        if (fragment.length == 11) {
                            info.setContractNo(fragment[0]);
                            info.setContractName(fragment[1]);
                            info.setPrice(fragment[2]);
                            info.setInfo(fragment[3]);
                            info.setOrderNo(fragment[4]);
                            info.setOrderState(fragment[5]);
                            info.setQty(fragment[6]);
                            info.setOffset(fragment[7]);
                            info.setDirect(fragment[8]);
                            info.setErrorText(fragment[9]);
                            info.setErrorCode(fragment[10]);
                            info.setStrategyType(orderTypeString);
                        } else {
                            EsLog.d(TAG, "readTradeLog: content length = " + fragment.length);
                        }
                    } else {
                        EsLog.d(TAG, "readTradeLog: content is null, id = " + cursor.getInt(cursor.getColumnIndex(SQL_TABLE_ID)));
                    }
                } else {
                    continue;
                }
                infos.add(info);
            }
            cursor.close();
        }

        return infos;
    }

    /**
     * Overwrites companyNo_userNo_tradelog_Android.txt with one line per row: "date,time,label"
     * for events or "date,time,content" for orders. Rows with a null state are left out. The file
     * is returned even when writing failed and only a log entry was made.
     */
    public File getTradeFiles(String companyNo, String userNo) {
        File file = createFile(TRADE_LOG_DIR + companyNo + "_" + userNo + "_tradelog_Android.txt");

        try (Cursor cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, "company_no = ?and user_no = ?",
                                        new String[]{companyNo, userNo}, null, null,
                                       SQL_TABLE_DATE + ","
                                               + SQL_TABLE_TIME);
             BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {

            while (cursor.moveToNext()) {
                String state = cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_STATE));
                String info = "";
                info += cursor.getString(cursor.getColumnIndex(SQL_TABLE_DATE)) + ",";
                info += cursor.getString(cursor.getColumnIndex(SQL_TABLE_TIME)) + ",";
                if (LOGIN_EVENT_STATE.equals(state)) {
                    info += "登录成功\n";
                } else if (LOGOUT_EVENT_STATE.equals(state)) {
                    info += "登出成功\n";
                } else if (CONNECT_EVENT_STATE.equals(state)) {
                    info += "交易连接\n";
                } else if (DISCONNECT_EVENT_STATE.equals(state)) {
                    info += "交易断开\n";
                } else if (state != null) {
                    info += cursor.getString(cursor.getColumnIndex(SQL_TABLE_CONTENT)) + "\n";
                } else {
                    continue;
                }
                writer.write(info);
                writer.flush();
            }
            writer.close();
        } catch (IOException e) {
            EsLog.e(TAG, "写文件错误！！", e);
        }
        return file;
    }

    /**
     * Looks only at the last row the unordered query returns and skips the insert when it has the
     * same company, user and state. For example, two consecutive "c" events for one account store
     * one row. A "c" logged for another account in between lets the second one through.
     */
    public void insertTradeEvent(String companyNo, String userNo, String state) {
        if (mDB != null) {
            Cursor cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, null, null, null, null, null);

            if (cursor.moveToLast()) {
                String tempCompanyNo = cursor.getString(cursor.getColumnIndex(SQL_TABLE_COMPANY_NO));
                String tempUserNo = cursor.getString(cursor.getColumnIndex(SQL_TABLE_USER_NO));
                String tempState = cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_STATE));
                if (companyNo.equals(tempCompanyNo) && userNo.equals(tempUserNo) && state.equals(tempState)) {
                    cursor.close();
                    return;
                }
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(SQL_TABLE_COMPANY_NO, companyNo);
            values.put(SQL_TABLE_USER_NO, userNo);
            values.put(SQL_TABLE_ORDER_STATE, state);
            values.put(SQL_TABLE_DATE, getLocalDateTime("yyyy-MM-dd"));
            values.put(SQL_TABLE_TIME, getLocalDateTime("HH:mm:ss"));
            mDB.insert(NEW_TRADE_LOG_SQL_TABLE_NAME, null, values);
        }
    }

    /**
     * Uses isForceInsert false, so an order with no earlier row is never stored through this
     * overload.
     */
    public void insertTradeLog(OrderData orderData) {
        insertTradeLog(orderData, false);
    }

    /**
     * Each stored row is a new state for a known order. First it matches rows by order number,
     * user, company and insert date-time. If none match and the date-time is non-empty, it matches
     * the logging date against the date part instead. A new row is added only when the last
     * match's state differs. With no match at all, the row is stored only if isForceInsert is set.
     */
    public void insertTradeLog(OrderData orderData, boolean isForceInsert) {
        if (mDB == null || orderData == null) {
            return;
        }
        // Besides filtering unknown contracts, this guarantees getTradeLogPrice a non-null
        // contract to dereference.
        if (EsDataApi.getQuoteContract(orderData.getContractNo()) == null) {
            EsLog.w(TAG, "insertTradeLog: contract is null");
            return;
        }
        String orderNo = orderData.getOrderNo();
        String companyNo = orderData.getCompanyNo();
        String userNo = orderData.getUserNo();
        String state = String.valueOf(orderData.getOrderState());
        String dateTime = orderData.getInsertDateTime();
        String errorText = orderData.getErrorText();
        // A strategy type of '\0' gives "N" and any other value gives "C"; readTradeLog passes
        // this back as the strategy type.
        String orderTypeString = orderData.getStrategyType() == '\0' ? "N" : "C";

        // Eleven fields whose positions must match the indexes readTradeLog reads. A comma inside
        // the name or the error text shifts them.
        String content = orderData.getContractNo() + SPLIT_SYMBOLS
                         + EsDataApi.getContractName(orderData.getContractNo()) + SPLIT_SYMBOLS
                         + getTradeLogPrice(orderData) + SPLIT_SYMBOLS
                         + getTradeLogInfo(orderData) + SPLIT_SYMBOLS
                         + orderData.getOrderNo() + SPLIT_SYMBOLS
                         + String.valueOf(orderData.getOrderState()) + SPLIT_SYMBOLS
                         + orderData.getOrderQty().toString() + SPLIT_SYMBOLS
                         + String.valueOf(orderData.getOffset()) + SPLIT_SYMBOLS
                         + String.valueOf(orderData.getDirect()) + SPLIT_SYMBOLS
                         + errorText + SPLIT_SYMBOLS
                         + String.valueOf(orderData.getErrorCode());

        EsLog.d(TAG, "insertTradeLog: orderNo = " + orderNo + ", companyNo =" + companyNo
                        + ", userNo = " + userNo);

        ContentValues values = new ContentValues();
        values.put(SQL_TABLE_ORDER_NO, orderNo);
        values.put(SQL_TABLE_COMPANY_NO, companyNo);
        values.put(SQL_TABLE_USER_NO, userNo);
        values.put(SQL_TABLE_ORDER_STATE, state);
        values.put(SQL_TABLE_ORDER_DATE, dateTime);
        values.put(SQL_TABLE_DATE, getLocalDateTime("yyyy-MM-dd"));
        values.put(SQL_TABLE_TIME, getLocalDateTime("HH:mm:ss"));
        values.put(SQL_TABLE_CONTENT, content);
        values.put(SQL_TABLE_ORDER_TYPE, orderTypeString);

        Cursor cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, "order_no = ?and user_no = ?"
                + "and company_no = ?and trade_date = ?",
                                  new String[] {orderNo, userNo, companyNo, dateTime}, null, null,
                                  null);
        long id;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                if (!state.equals(cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_STATE)))) {
                    id = mDB.insert(NEW_TRADE_LOG_SQL_TABLE_NAME, null, values);
                    if(id > -1) {
                        EsLog.d(TAG, "insertTradeLog: insert data orderNo = " + orderNo);
                    } else {
                        EsLog.d(TAG, "insertTradeLog: insert data error = " + id);
                    }
                }
                cursor.close();
                return;
            } else if (!dateTime.isEmpty()) {
                cursor.close();
                // Keeps the text before the first space, so a value shaped "yyyy-MM-dd HH:mm:ss"
                // becomes "yyyy-MM-dd" to compare with the date column.
                dateTime = dateTime.split(" ")[0];
                cursor = mDB.query(NEW_TRADE_LOG_SQL_TABLE_NAME, null, "order_no = ?and user_no = ?"
                                + "and company_no = ?and date = ?",
                        new String[]{orderNo, userNo, companyNo, dateTime}, null, null, null);
                if (cursor.moveToLast()) {
                    if (!state.equals(cursor.getString(cursor.getColumnIndex(SQL_TABLE_ORDER_STATE)))) {
                        id = mDB.insert(NEW_TRADE_LOG_SQL_TABLE_NAME, null, values);
                        if(id > -1) {
                            EsLog.d(TAG, "insertTradeLog: insert data orderNo = " + orderNo);
                        } else {
                            EsLog.d(TAG, "insertTradeLog: insert data error = " + id);
                        }
                    }
                    cursor.close();
                    return;
                }
            }
            cursor.close();
        }
        // Reached only when neither query found an earlier row for this order.
        if (isForceInsert) {
            mDB.insert(NEW_TRADE_LOG_SQL_TABLE_NAME, null, values);
        }
    }

    /**
     * Formats the current time with the given pattern in the default locale. Callers read the
     * clock twice, once for date and once for time.
     */
    private String getLocalDateTime(String type) {
        SimpleDateFormat format = new SimpleDateFormat(type);
        Date date = new Date(System.currentTimeMillis());
        String tmp = format.format(date);
        return tmp;
    }

    /**
     * Creates an empty file only when absent. A creation failure is just logged, and the File
     * object is returned either way.
     */
    private File createFile(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                EsLog.d(TAG, "create file " + fileName + ", result = " + file.createNewFile());
            } catch (IOException e) {
                EsLog.e(TAG, "写文件错误！！", e);
            }
        }
        return file;
    }

    /**
     * Builds the readable summary stored as the fourth content field. It joins direction, offset,
     * quantity (0 when null), a fixed unit label, the price, and the state label. For state 'B'
     * the error text is appended to the state label.
     */
    private String getTradeLogInfo(OrderData orderData) {
        String info = "";
        String price = getTradeLogPrice(orderData);
        String orderState = EstarTransformation.OrderState2String(mContext, orderData.getOrderState(), orderData.getOrderType());
        if (orderData.getOrderState() == 'B') {
            orderState += " " + orderData.getErrorText();
        }
        info += EstarTransformation.Direct2BuySellString(mContext, orderData.getDirect());
        info += EstarTransformation.Offset2String(mContext, orderData.getOffset());
        info += orderData.getOrderQty() == null ? 0 : orderData.getOrderQty().toString();
        info += "手 ";
        info += price;
        info += " 委托状态:";
        info += orderState;
        return info;
    }

    /**
     * Called only from insertTradeLog, after it has checked that the contract exists, so contract
     * is non-null here.
     */
    private String getTradeLogPrice(OrderData orderData) {
        String price = "";
        Contract contract = EsDataApi.getQuoteContract(orderData.getContractNo());
        // States '5' and '6' use the match price, all others the order price.
        if (orderData.getOrderState() == '6'
                   || orderData.getOrderState() == '5') {
            price = EsDataApi.formatPrice(contract.getCommodity(), orderData.getMatchPrice(), false);
        } else {
            price = EsDataApi.formatPrice(contract.getCommodity(), orderData.getOrderPrice(), false);
        }
        return price;
    }

    /**
     * Accepts only lines that split into exactly 13 fields: date and time, followed by the same 11
     * fields as database content. String.split drops trailing empty strings, so a line ending in
     * an empty error code gives 12 fields and is skipped.
     */
    private void readTradeSingleLogs(File file, ArrayList<EsTradeLogInfo> infos) {
        String line;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            line = reader.readLine();
            EsTradeLogInfo info;
            while (line != null) {
                String fragements[] = line.split(",");
                if (fragements.length != 13) {
                    line = reader.readLine();
                    continue;
                }
                info = new EsTradeLogInfo();
                info.setDate(fragements[0]);
                info.setTime(fragements[1]);
                info.setContractNo(fragements[2]);
                info.setContractName(fragements[3]);
                info.setPrice(fragements[4]);
                info.setInfo(fragements[5]);
                info.setOrderNo(fragements[6]);
                info.setOrderState(fragements[7]);
                info.setQty(fragements[8]);
                info.setOffset(fragements[9]);
                info.setDirect(fragements[10]);
                info.setErrorText(fragements[11]);
                info.setErrorCode(fragements[12]);
                infos.add(info);
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            EsLog.e(TAG, "写文件错误！！", e);
        }
    }

    /**
     * Rebuilds a table with extra columns. It reads the current column names, renames the table to
     * "_temp_" plus its name, recreates it with the old columns plus the new definitions, copies
     * rows with a ' ' filler per new column, and drops the temporary table. For example, old
     * columns id and a with colum {"b text","c text"} create t(id integer primary key
     * autoincrement,a,b text,c text) and run "insert into t select *,' ',' ' from _temp_t".
     */
    private void addColumn(SQLiteDatabase db, String colum[], String tableName) {
        if((db == null) || (colum == null) || (colum.length < 1)
                   || TextUtils.isEmpty(tableName)){
            return;
        }

        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        if(cursor == null){
            return;
        }

        // 获取旧表的column name
        String oldColum[] = cursor.getColumnNames();

        //创建临时表
        String tempTableName = "_temp_" + tableName;
        // The rename has to come first so the original name is free for the recreated table.
        db.execSQL("alter table " + tableName + " rename to " + tempTableName);

        if(oldColum.length < 1){
            return;
        }

        //新表字段使用 原来表字段+需要新增的字段
        StringBuffer s = new StringBuffer();
        s.append("create table if not exists " + tableName + "(");

        for(int i = 0; i < oldColum.length; i++){
            if(i == 0){
                s.append(oldColum[0] + " integer primary key autoincrement,");// 设置主键和是否自增长
            }else {
                s.append(oldColum[i] + ",");
            }
        }

        for(int i = 0; i < colum.length; i++){
            if(i == colum.length - 1){
                s.append(colum[i] + ")");
            }else {
                s.append(colum[i] + ",");
            }
        }

        db.execSQL(s.toString());

        StringBuffer s1 = new StringBuffer();
        s1.append("insert into " + tableName + " select *,");

        for(int i = 0; i < colum.length; i++){
            if(i == colum.length - 1){
                s1.append("' ' from " + tempTableName);
            }else {
                s1.append("' ',");
            }
        }

        db.execSQL(s1.toString());

        //删除临时表
        db.execSQL("drop table " + tempTableName);

        cursor.close();
    }

    /**
     * Key made of request id, company and user. equals compares all three strings, and hashCode
     * sums their hashes, so equal keys hash alike.
     */
    private class EsLogReqID{
        String mReqID;
        String mCompanyNo;
        String mUserNo;

        EsLogReqID(String reqID, String companyNo, String userNo){
            mReqID = reqID;
            mCompanyNo = companyNo;
            mUserNo = userNo;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof EsLogReqID) {
                EsLogReqID tempInfo = (EsLogReqID) obj;
                result = mReqID.equals(tempInfo.mReqID) && mCompanyNo.equals(tempInfo.mCompanyNo)
                                 && mUserNo.equals(tempInfo.mUserNo);
            }
            return result;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mReqID) + Objects.hashCode(mCompanyNo) + Objects.hashCode(mUserNo);
        }
    }
}
