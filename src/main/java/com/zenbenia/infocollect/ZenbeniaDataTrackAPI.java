/*
 * Records user actions as tracking events. Each public method builds a small fastjson data object,
 * and save wraps it with its event number under Event next to the quote login number. save then
 * passes the result to ZenbeniaInfoTrackHelper. init must be called at start-up; it hands the
 * helper the application context.
 */
package com.zenbenia.infocollect;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.QuoteLoginInfo;

/**
 * 用户行为埋点：每个行为作为一条事件(编号 Number 与数据 Data)存入 userinfo.db，
 * 攒满一批后由 ZenbeniaInfoTrackHelper 上传
 */
public class ZenbeniaDataTrackAPI {
    /**
     * These are the values written to the Number field, one per public recording method.
     */
    static final String EVENT_ADD_FAVORITE = "1001";
    static final String EVENT_REMOVE_FAVORITE = "1002";
    static final String EVENT_SEARCH_CONTRACT = "1003";
    static final String EVENT_OPTION_CONTRACT = "1004";
    static final String EVENT_POINT_ORDER = "1005";
    static final String EVENT_TC_NEWS = "1006";
    static final String EVENT_KLINE_CONFIGURATION = "1007";

    /**
     * 应用启动时调用
     */
    public static void init(Context context) {
        // The application context is used, so the helper never holds an Activity.
        ZenbeniaInfoTrackHelper.init(context.getApplicationContext());
    }

    /**
     * For example, addUserFavoriteContract("X") saves {EpoleStarNo: login number, Event: {Number:
     * "1001", Data: {ContractNo: "X"}}}.
     */
    private static void save(String number, JSONObject data) {
        JSONObject event = new JSONObject();
        event.put("Number", number);
        event.put("Data", data);
        JSONObject info = new JSONObject();
        QuoteLoginInfo loginInfo = EsDataApi.quoteLoginInfo();
        // When there is no quote login info, EpoleStarNo is an empty string and the event is still
        // saved.
        info.put("EpoleStarNo", loginInfo == null ? "" : loginInfo.getLoginNo());
        info.put("Event", event);
        ZenbeniaInfoTrackHelper.getInstance().saveInfo(info);
    }

    private static JSONObject contract(String contractNo) {
        JSONObject data = new JSONObject();
        data.put("ContractNo", contractNo);
        return data;
    }

    public static void addUserFavoriteContract(String contractNo) {
        save(EVENT_ADD_FAVORITE, contract(contractNo));
    }

    public static void removeUserContract(String contractNo) {
        save(EVENT_REMOVE_FAVORITE, contract(contractNo));
    }

    /**
     * The search event carries SearchText alongside ContractNo, in the same Data object.
     */
    public static void addUserSearchContract(String contractNo, String searchText) {
        JSONObject data = contract(contractNo);
        data.put("SearchText", searchText);
        save(EVENT_SEARCH_CONTRACT, data);
    }

    public static void addUserOptionContract(String contractNo) {
        save(EVENT_OPTION_CONTRACT, contract(contractNo));
    }

    public static void addPointOrder(String contractNo) {
        save(EVENT_POINT_ORDER, contract(contractNo));
    }

    public static void addTCNews(String contractNo) {
        save(EVENT_TC_NEWS, contract(contractNo));
    }

    public static void saveKlineConfiguration(char kLineType, int kLineSlice, float scale,
                                              boolean showVolume, boolean showQuotes,
                                              boolean showDaySub, int dateCount) {
        JSONObject data = new JSONObject();
        // The char is stored as a one-character string; for example, 'M' becomes "M".
        data.put("KLineType", String.valueOf(kLineType));
        data.put("KLineSlice", kLineSlice);
        data.put("Scale", scale);
        data.put("ShowVolume", showVolume);
        data.put("ShowQuotes", showQuotes);
        data.put("ShowDaySub", showDaySub);
        data.put("DateCount", dateCount);
        save(EVENT_KLINE_CONFIGURATION, data);
    }
}
