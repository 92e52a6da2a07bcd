/*
 * Stores tracked events as rows in the "userinfo.db" table, then posts them to a server in batches
 * of up to 50 through AccessHelper, deleting rows only after the server accepts them. saveInfo
 * inserts a row and calls uploadIfFull, which may start uploadPending; uploadPending reads rows
 * with getDataBaseData, wraps them with buildPostBody, and removes them in deleteUploaded when the
 * response succeeds. upload sends one event straight away without storing it. The static context
 * set by init is used by every database call, so init should run before anything else, and
 * pendingUploads is shared between the calling thread and the HTTP callbacks.
 */
package com.zenbenia.infocollect;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.database.DBManager;
import com.zenbenia.database.gen.UserInfoDataDao;
import com.zenbenia.database.table.UserInfoData;
import com.zenbenia.http.AccessHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ZenbeniaInfoTrackHelper {
    private static ZenbeniaInfoTrackHelper instance;

    private static Map<String, Object> deviceInfo;
    /**
     * Assigned on every init call, but the singleton is built only once, so a later init changes
     * the context used for database access, not the instance.
     */
    private static Context context;
    private final String tag = getClass().getSimpleName();
    /**
     * Counts batch posts in flight. It rises before each post and falls once, in onFailure, in
     * onResponse's finally block, or when the post was not sent. uploadIfFull starts a batch only
     * when it reads zero.
     */
    private final AtomicInteger pendingUploads = new AtomicInteger();
    private ZenbeniaInfoTrackHelper(Context context) {
        deviceInfo = ZenbeniaDataPrivate.getCollectDeviceInfo(context);
        DBManager.getInstance(context); // init database
    }

    /**
     * Builds the request envelope used for both single and batch uploads: a head with fixed Action
     * and Table values and empty AuthCode and UserNo, and a body with protocol id 4096 and the
     * given records array.
     */
    private JSONObject buildPostBody(JSONArray data) {
        JSONObject post = new JSONObject();

        JSONObject reqHead = new JSONObject();
        JSONObject reqData = new JSONObject();

        reqHead.put("Action", "A");
        reqHead.put("AuthCode", "");
        reqHead.put("Table", "User_Stats");
        reqHead.put("UserNo", "");

        reqData.put("ProtocolId", 4096);
        reqData.put("Data", data);

        post.put("JsonReqHead", reqHead);
        post.put("JsonReqData", reqData);

        return post;
    }

    /**
     * Builds the instance lazily from whatever context the last init call stored.
     */
    static ZenbeniaInfoTrackHelper getInstance() {

        if (instance == null) {
            instance = new ZenbeniaInfoTrackHelper(context);
        }

        return instance;
    }

    static void init(Context c) {
        context = c;
        if (instance == null) {
            instance = new ZenbeniaInfoTrackHelper(context);
        }
    }

    /**
     * Expects the {"id": n} objects that getDataBaseData puts in its id array; the raw cast lets
     * the loop read them as JSONObject. For [{"id":3},{"id":7}], rows 3 and 7 are removed in one
     * transaction.
     */
    private void deleteUploaded(JSONArray idArr) {
        List<Long> idList = new ArrayList<>();
        for (JSONObject id : (Iterable<JSONObject>) (Iterable) idArr) {
            idList.add(id.getLong("id"));
        }
        DBManager.getInstance(context).getDaoSession("userinfo.db").getUserInfoDataDao().deleteByKeyInTx(idList);
    }

    /**
     * Expects info shaped as {"Event":{"Number","Data"},"EpoleStarNo","Target"}. Any exception,
     * such as a missing Event object, is printed and the event is not stored.
     */
    void saveInfo(JSONObject info) {
        try {
            // Device info is read again here so that Time and the other base fields describe the
            // moment of saving.
            deviceInfo = ZenbeniaDataPrivate.getCollectDeviceInfo(context);

            JSONObject baseInfo = new JSONObject(deviceInfo);
            JSONObject eventInfo = info.getJSONObject("Event");

            UserInfoData userInfoData = new UserInfoData();
            userInfoData.setNumber(eventInfo.getString("Number"));
            // Data is stored as its JSON text, so deleteByNumberAndData must be given the same
            // text to match this row.
            userInfoData.setData(eventInfo.get("Data").toString());
            userInfoData.setEpoleStarNo(info.getString("EpoleStarNo"));
            userInfoData.setAppVersion(baseInfo.getString("AppVersion"));
            userInfoData.setPackageNo(baseInfo.getString("PackageNo"));
            userInfoData.setTime(baseInfo.getString("Time"));
            userInfoData.setSystem(baseInfo.getString("System"));
            userInfoData.setDevice(baseInfo.getString("Device"));
            userInfoData.setDeviceVersion(baseInfo.getString("DeviceVersion"));
            userInfoData.setTarget(info.getIntValue("Target"));

            long id = DBManager.getInstance(context)
                    .getDaoSession("userinfo.db")
                    .getUserInfoDataDao()
                    .insert(userInfoData);
            EsLog.d(tag, "insert id : " + id);
            // if database is full then upload as soon as possible
            uploadIfFull();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both where calls must hold, so a row is deleted only when Number and Data both match
     * exactly. When nothing matches, nothing is deleted.
     */
    void deleteByNumberAndData(String number, String data) {
        UserInfoDataDao userInfoDataDao = DBManager.getInstance(context)
                .getDaoSession("userinfo.db")
                .getUserInfoDataDao();

        List<UserInfoData> userInfoDataList = userInfoDataDao.queryBuilder().where(
                UserInfoDataDao.Properties.Number.eq(number))
                .where(UserInfoDataDao.Properties.Data.eq(data))
                .list();

        if (userInfoDataList.size() > 0) {
            for (UserInfoData userInfoData : userInfoDataList) {
                if (userInfoData == null) continue;
                userInfoDataDao.delete(userInfoData);
            }
        }
    }

    /**
     * The threshold equals the batch size in uploadPending. With 73 rows, 50 are sent and 23 stay
     * behind, and the next batch starts once the count reaches 50 again.
     */
    void uploadIfFull() {
        long databaseCount = DBManager.getInstance(context)
                .getDaoSession("userinfo.db")
                .getUserInfoDataDao().queryBuilder().count();
        if (databaseCount >= 50L && pendingUploads.get() == 0) {
            uploadPending();
        }
    }

    /**
     * Posts a single event at once and never writes it to the table. The failure callback is empty
     * and the response is only closed, so the event is sent at most once.
     */
    void upload(JSONObject info) {
        try {
            JSONObject data = new JSONObject();

            // add base info
            deviceInfo = ZenbeniaDataPrivate.getCollectDeviceInfo(context);
            // Copies the shared map before adding Target = 1, so the put does not change
            // deviceInfo itself.
            JSONObject baseInfo = new JSONObject(new HashMap<>(deviceInfo));
            baseInfo.put("Target", 1);

            data.put("Base", baseInfo);
            data.put("Info", info);

            JSONArray array = new JSONArray();

            array.add(data);

            JSONObject post = this.buildPostBody(array);

            // send request
            AccessHelper.getInstance().post(post.toJSONString(), new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {}

                @Override
                public void onResponse(Call call, final Response response){
                    response.close();
                }

            });

            // log
            Log.i(tag, ZenbeniaDataPrivate.formatJson(post.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the first 50 rows the cursor returns. When the table is empty, the body carries an
     * empty array.
     */
    void uploadPending() {

        // get pending upload info
        final JSONObject baseData = getDataBaseData(50);

        // build post body
        final JSONObject post = this.buildPostBody(baseData.getJSONArray("data"));

        // send request
        pendingUploads.incrementAndGet();
        // The boolean result shows whether a request was actually sent, which decides whether the
        // counter is undone below.
        boolean sent = AccessHelper.getInstance().post(post.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                pendingUploads.decrementAndGet();
            }

            // Rows are deleted only when the server accepts the batch. On failure or an error
            // status they stay in the table for a later batch.
            @Override
            public void onResponse(Call call, final Response response) {

                // delete this success upload data from database
                try {
                    if (response.isSuccessful()) {
                        // The ids come from the same snapshot as the posted data, so rows inserted
                        // after the read are never deleted here.
                        deleteUploaded(baseData.getJSONArray("id"));
                    }
                } finally {
                    response.close();
                    // Running in finally means the counter drops even if the delete throws, so
                    // uploadIfFull is not blocked afterwards.
                    pendingUploads.decrementAndGet();
                }
            }

        });
        // with no address known yet nothing is sent, and a later save tries again
        if (!sent) {
            pendingUploads.decrementAndGet();
        }

        // log
        EsLog.i(tag, ZenbeniaDataPrivate.formatJson(post.toString()));
    }

    /**
     * Returns {"data":[...],"id":[...]}, where both arrays share an index: data[i] and id[i]
     * describe the same row. Each record has the Base/Info layout of upload, with Target read from
     * the row.
     */
    public JSONObject getDataBaseData(int limit) {
        JSONObject allData = new JSONObject();
        JSONArray dataArr = new JSONArray();
        JSONArray idArr = new JSONArray();

        Cursor cursor = DBManager.getInstance(context).getDaoSession("userinfo.db").getUserInfoDataDao()
                .queryBuilder().buildCursor().query();
        // On an empty table, moveToFirst fails and both arrays stay empty.
        if (cursor.moveToFirst()) {
            // Caps the loop at the limit. With 120 rows and a limit of 50, only 50 records are
            // built.
            int count = Math.min(cursor.getCount(), limit);
            for (int i = 0; i < count; i++) {
                int id = cursor.getInt(cursor.getColumnIndex(UserInfoDataDao.Properties.Id.columnName));
                String number = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Number.columnName)); // event number
                String data = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Data.columnName)); // event data
                String epoleStarNo = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.EpoleStarNo.columnName));  // epoleStarNO
                String appVersion = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.AppVersion.columnName)); // appVersion
                String packageNo = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.PackageNo.columnName)); // packageNo
                String time = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Time.columnName)); // time
                String system = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.System.columnName)); // system
                String device = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Device.columnName));// device
                String deviceVersion = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.DeviceVersion.columnName));// deviceversion
                int target = cursor.getInt(cursor.getColumnIndex(UserInfoDataDao.Properties.Target.columnName));// target

                JSONObject info = new JSONObject();

                JSONObject idObj = new JSONObject();
                JSONObject baseInfo = new JSONObject();
                JSONObject infoObj = new JSONObject();
                JSONObject eventObj = new JSONObject();
                // add id
                idObj.put("id", id);
                //base
                baseInfo.put("AppVersion", appVersion);
                baseInfo.put("PackageNo", packageNo);
                baseInfo.put("Time", time);
                baseInfo.put("System", system);
                baseInfo.put("Device", device);
                baseInfo.put("DeviceVersion", deviceVersion);
                baseInfo.put("Target", target);

                eventObj.put("Number", number);
                // Data goes out as the stored string, not as a parsed JSON value.
                eventObj.put("Data", data);

                infoObj.put("EpoleStarNo", epoleStarNo);
                infoObj.put("Event", eventObj);

                info.put("Base", baseInfo);
                info.put("Info", infoObj);
                dataArr.add(info);

                idArr.add(idObj);
                // Advances the cursor only after the row is copied. The count bound keeps the loop
                // within the rows the cursor reported.
                cursor.moveToNext();
            }
        }
        // The cursor is closed whether or not any rows were read.
        cursor.close();

        allData.put("data", dataArr);
        allData.put("id", idArr);
        return allData;
    }
}
