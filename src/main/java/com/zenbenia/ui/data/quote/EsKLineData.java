package com.zenbenia.ui.data.quote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.HisQuoteTimeBucket;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.quote.bean.QuoteField;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.zenbenia.ui.quote.kline.utils.TimeCount;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsSPHelper;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EsKLineData {

    private static final int KLINE_HANDLE_MESSAGE_SHOW_PROGRESS = 0;
    private static final int KLINE_HANDLE_MESSAGE_HIDE_PROGRESS = 1;
    private static final int KLINE_HANDLE_MESSAGE_QUOTE_LOGIN = 2;
    private static final int KLINE_HANDLE_MESSAGE_QUOTE_UPDATE = 3;
    private static final int KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN = 4;
    private static final int KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE = 5;
    private static final int KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE = 6;

    public static final int KLINE_PRICE_UP = 2;
    public static final int KLINE_PRICE_DOWN = 3;
    public static final int KLINE_PRICE_NO_CHANGE = 4;

    public static final int VIEW_PAGE_ITEM_NEWS_POSITION = 0;
    public static final int VIEW_PAGE_ITEM_BET_PANNEL_POSITION = 1;
    public static final int VIEW_PAGE_ITEM_MIN_POSITION = 2;
    public static final int VIEW_PAGE_ITEM_KLINE_POSITION = 3;

    public static final String KEY_PUBU = "PUBU";
    public static final String KEY_MA = "MA";
    public static final String KEY_SAR = "SAR";
    public static final String KEY_BOLL = "BOLL";
    public static final String KEY_CJL = "CJL";

    public static final String KEY_MACD = "MACD";
    public static final String KEY_RSI = "RSI";
    public static final String KEY_KDJ = "KDJ";
    public static final String KEY_KD = "KD";
    public static final String KEY_SLOWKD = "SLOWKD";
    public static final String KEY_WR = "WR";
    public static final String KEY_BBI = "BBI";
    public static final String KEY_EMA = "EMA";
    public static final String KEY_EMA2 = "EMA2";
    public static final String KEY_SMA = "SMA";
    public static final String KEY_CDP = "CDP";

    public static final String KEY_BIAS = "BIAS";
    public static final String KEY_CCI = "CCI";
    public static final String KEY_PSY = "PSY";
    public static final String KEY_MTM = "MTM";
    public static final String KEY_DMI = "DMI";
    public static final String KEY_SP = "SP";
    public static final String KEY_EMPTY = "EMPTY";
    public static final String KEY_DDI = "DDI";
    public static final String KEY_ARBR = "ARBR";
    public static final String KEY_TRIX = "TRIX";

    public static final String KLINE_NO_DATA_TOAST = "no_data";

    private static final String TAG = "EsKLineData";

    private ArrayList<String> mF10DataList = new ArrayList<>();

    private Context mContext;
    private Contract mContract;
    private QuoteBetData mQuoteBetData;

    private QuoteField[] mBidQuoteField;
    private QuoteField[] mAskQuoteField;

    private F10Content mF10Content;

    private ArrayList<KLinePeriod> mKLinePeriods = new ArrayList<>();
    private int mSelectedPeriodIndex;
    private int mSelectedTCIndex = -1;

    private static final String PERIOD_KEY_NAME = "KLine_Period";

    private TimeCount mTimeCount;
    private short mCurrentTimeCount;
    private long waitTime = 0;
    private long lastUpdateTime = 0;

    private boolean mShowHisMin;
    private boolean mIsMainContract;
    private boolean mIsLand;
    private boolean mTcSwitch = false;
    private boolean mIsShowQuotes;
    private boolean mIsShowVolume;
    private boolean mIsShowDaySub;
    private boolean mIsShowData;

    private boolean mIsDrawModel;
    private DrawLine mSelectedLine;
    private String mDrawLineLots;
    private ArrayList<DrawLine> mDrawLines;
    private InsertOrder mDeleteOrder;

    private boolean mIsToSearch;
    private boolean mIsToLogin;

    private float mScale = 1.0f;
    private int mLandVolumeCurrentIndex;

    private boolean mIsSecondLineTopValue;
    private boolean mIsHasVolumeInParamConfig;
    private boolean mIsNewContract;

    private boolean mIsPannelChecked = true;

    private ArrayList<String> mDefaultKeys = new ArrayList<>();

    private static EsKLineData instance;

    private EsKLineData() {
    }

    //单例模式
    public static EsKLineData getInstance() {
        if (null == instance) {
            instance = new EsKLineData();
        }

        return instance;
    }

    /**
     * 初始化数据
     */
    public void init(Context context) {
        mContext = context;
        initPeriodData(context);
        initParamData(context);
        initChartVision(context);
        initParamJsonData(context);

        mIsDrawModel = false;
        mIsPannelChecked = true;
        if (EsBaseApi.isContainTrade()) {
            mDrawLines = new ArrayList<>();
            mDrawLines.add(new DrawLine(0));//买开
            mDrawLines.add(new DrawLine(1));//卖开
            mDrawLines.add(new DrawLine(2));//卖平
            mDrawLines.add(new DrawLine(3));//买平
            getDrawLineOrder();
        }

        mTimeCount = new TimeCount(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                mCurrentTimeCount = (short) (l / 1000);
                KLineEvent.Builder builder = new KLineEvent.Builder();
                KLineEvent event = builder.setSender(2)
                        .setAction(2111)
                        .setData(mCurrentTimeCount)
                        .buildEvent();
                EventBus.getDefault().post(event);
            }
        };

        calculateCostPriceInBackground(context);

    }

    public void calculateCostPriceInBackground(final Context context) {
        mCostThread = new Thread(new Runnable() {
            @Override
            public void run() {
                calculateCostPrice(context);
            }
        });
        mCostThread.start();
    }

    private static final String KEY_SPLIT = "#";

    private void initParamJsonData(Context context) {
        String jsonStr = EsSPHelper.getIndexConfig(context);
        if (null == jsonStr || jsonStr.isEmpty()) {
            initDefaultKey();
            JSONObject jsonObject = new JSONObject();
            for (String key : mDefaultKeys) {
                try {
                    jsonObject.put(key, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (String key : mKeys) {
                try {
                    if (!jsonObject.has(key)) {
                        jsonObject.put(key, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            EsSPHelper.setIndexConfig(context, jsonObject.toString());
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonObject.has(KEY_EMPTY)) {
                    jsonObject.put(KEY_EMPTY, true);
                    EsSPHelper.setIndexConfig(context, jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initDefaultKey() {
        mDefaultKeys.add(KEY_MA);
        mDefaultKeys.add(KEY_SAR);
        mDefaultKeys.add(KEY_BOLL);
        mDefaultKeys.add(KEY_PUBU);
        mDefaultKeys.add(KEY_SMA);
        mDefaultKeys.add(KEY_EMPTY);
        mDefaultKeys.add(KEY_CJL);
        mDefaultKeys.add(KEY_MACD);
        mDefaultKeys.add(KEY_KDJ);
        mDefaultKeys.add(KEY_RSI);
        mDefaultKeys.add(KEY_WR);
        mDefaultKeys.add(KEY_BIAS);
        mDefaultKeys.add(KEY_CCI);
        mDefaultKeys.add(KEY_PSY);
        mDefaultKeys.add(KEY_MTM);
        mDefaultKeys.add(KEY_DMI);
    }

    private void initPeriodData(Context context) {
        mKLinePeriods = new ArrayList<>();
        getPeriodFromSp(context);
        if (mKLinePeriods.size() == 0) {
            getDefaultPeriod();
        }
    }

    public boolean isLand() {
        return mIsLand;
    }

    /**
     * 设置合约详情数据
     *
     * @param f10Content
     */
    public void setQtyContractData(F10Content f10Content) {
        if (f10Content != null) {
            mF10Content = f10Content;
            mF10DataList.clear();
            mF10DataList.add(mF10Content.getNewsTradeCommodityName());
            mF10DataList.add(mF10Content.getNewsUnit());

            mF10DataList.add(mF10Content.getNewsOffUnit());
            mF10DataList.add(mF10Content.getNewsTick());
            mF10DataList.add(mF10Content.getNewsRaisingLimit());
            mF10DataList.add(mF10Content.getNewsTradingMargin());

            mF10DataList.add(mF10Content.getNewsContractMonth());
            mF10DataList.add(mF10Content.getNewsTradingTime());
            mF10DataList.add(mF10Content.getNewsLastTradingDate());
            mF10DataList.add(mF10Content.getNewsLastDeliveryDate());

            mF10DataList.add(mF10Content.getNewsDeliveryGrade());
            mF10DataList.add(mF10Content.getNewsDeliverySite());
            mF10DataList.add(mF10Content.getNewsDeliveryMethod());
            mF10DataList.add(mF10Content.getNewsDeliveryUnit());

            mF10DataList.add(mF10Content.getNewsTradeCode());
            mF10DataList.add(mF10Content.getNewsExchange());
        }
    }

    public void queryF10ByCommodity(Context context) {
        if (null != mContract) {
            mF10DataList.clear();
            mF10Content = new F10Content();
            EsDataApi.queryF10ByCommodity(context, mContract.getCommodity().getCommodityNo());
        }
    }

    public F10Content getF10Content() {
        return mF10Content;
    }

    public ArrayList<String> getQtyContractData() {
        return mF10DataList;
    }

    public void setContract(Contract contract) {
        if (null != contract) {
            mContract = contract;
            mIsMainContract = EsBaseApi.isMainContract(getContract().getContractNo());
            clearData();
            registerQuote(false);
            initQuoteData();
            showProgressMessage();

            if (mCostThread != null && !mCostThread.isAlive()){
                calculateCostPriceInBackground(mContext);
            }
            EventBus.getDefault().post
                    (new KLineEvent.Builder().setAction(2000)
                            .setSender(2)
                            .buildEvent());
        }
    }

    private void clearData() {
        mHisDataList.clear();
        mDateList.clear();
    }

    public Contract getContract() {
        return mContract;
    }

    public double getTickPrice() {
        return mContract != null
                ? mContract.getCommodity().getTickPrice() :
                1;
    }

    public QuoteBetData getBetData() {
        return mQuoteBetData;
    }

    private void initQuoteData() {
        mQuoteBetData = new QuoteBetData(mContract);

        mMinHisBaseTimeBucket = null;
        mMinHisCalTimeBucket = null;
        updateQuoteField();
    }

    private ArrayList<String> mKeys;
    private ArrayList<String> mSubKeys;

    private HashMap<String, ArrayList<KLineParam>> mParamsMap;

    private void initParamData(Context context) {
        mParamsMap = new HashMap<>();
        getKLineKeys();

        for (String key : mKeys) {
            getKLineParams(context, key);
        }
    }

    private void initChartVision(Context context) {
        mIsShowQuotes = EsSPHelper.getMarketQuote(context);
        mIsShowVolume = EsSPHelper.getMinSub(context);
        mIsShowDaySub = EsSPHelper.getDaySub(context);
        mDateCount = EsSPHelper.getMultiMinCount(context);
    }

    public void saveChartVision(Context context) {
        EsSPHelper.setMarketQuote(context, mIsShowQuotes);
        EsSPHelper.setMinSub(context, mIsShowVolume);
        EsSPHelper.setDaySub(context, mIsShowDaySub);
        EsSPHelper.setMultiMinCount(context, mDateCount);
    }

    private void getKLineKeys() {
        mSubKeys = new ArrayList<>();
        mKeys = new ArrayList<>();

        mSubKeys.add(KEY_CJL);
        mSubKeys.add(KEY_MACD);

        mKeys.add(KEY_MA);
        mKeys.add(KEY_EMA);
        mKeys.add(KEY_SAR);
        mKeys.add(KEY_BOLL);
        mKeys.add(KEY_PUBU);
        mKeys.add(KEY_SP);
        mKeys.add(KEY_BBI);
        mKeys.add(KEY_EMA2);
        mKeys.add(KEY_SMA);
        mKeys.add(KEY_CDP);
        mKeys.add(KEY_EMPTY);

        mMainLastIndex = mKeys.size() - 1;

        mKeys.add(KEY_CJL);
        mVolumeLastIndex = mKeys.size() - 1;

        mKeys.add(KEY_MACD);
        mKeys.add(KEY_KD);
        mKeys.add(KEY_KDJ);
        mKeys.add(KEY_RSI);
        mKeys.add(KEY_SLOWKD);

        mKeys.add(KEY_WR);
        mKeys.add(KEY_BIAS);
        mKeys.add(KEY_DMI);
        mKeys.add(KEY_CCI);
        mKeys.add(KEY_PSY);
        mKeys.add(KEY_MTM);
        mKeys.add(KEY_DDI);
        mKeys.add(KEY_ARBR);
        mKeys.add(KEY_TRIX);
    }

    private void getKLineParams(Context context, String key) {

        String paramsString = EsSPHelper.getSP(context).getString(key, "");
        String[] paramsStrings = paramsString.split(KEY_SPLIT);

        ArrayList<KLineParam> klineParams = new ArrayList<>();
        if (paramsString.isEmpty() || paramsStrings.length <= 0) {

            klineParams = getDefaultInfo(key);
        } else {
            KLineParam param;
            for (String paramString : paramsStrings) {
                param = KLineParam.getParamObject(paramString);
                if (param != null) {
                    klineParams.add(param);
                }
            }
        }

        if (klineParams.size() > 0) {
            mParamsMap.put(key, klineParams);
        }
    }

    private ArrayList<KLineParam> getDefaultInfo(String key) {
        ArrayList<KLineParam> klineParams = new ArrayList<>();
        switch (key) {
            case KEY_MA:
                klineParams.add(new KLineParam("MA1", "5"));
                klineParams.add(new KLineParam("MA2", "10"));
                klineParams.add(new KLineParam("MA3", "20"));
                klineParams.add(new KLineParam("MA4", "0"));
                klineParams.add(new KLineParam("MA5", "0"));
                break;
            case KEY_BOLL:
                klineParams.add(new KLineParam("N", "26"));
                klineParams.add(new KLineParam("P", "2.0"));
                break;

            case KEY_SAR:
                klineParams.add(new KLineParam("Step", "2"));
                klineParams.add(new KLineParam("Limit", "20"));
                break;
            case KEY_MACD:
                klineParams.add(new KLineParam("Short", "12"));
                klineParams.add(new KLineParam("Long", "26"));
                klineParams.add(new KLineParam("M", "9"));
                break;

            case KEY_RSI:
                klineParams.add(new KLineParam("N1", "7"));
                klineParams.add(new KLineParam("N2", "14"));
                klineParams.add(new KLineParam("N3", "21"));
                break;
            case KEY_EMA:
                klineParams.add(new KLineParam("MA1", "5"));
                klineParams.add(new KLineParam("MA2", "10"));
                klineParams.add(new KLineParam("MA3", "20"));
                klineParams.add(new KLineParam("MA4", "0"));
                klineParams.add(new KLineParam("MA5", "0"));
                break;
            case KEY_EMA2:
                klineParams.add(new KLineParam("MA1", "5"));
                klineParams.add(new KLineParam("MA2", "10"));
                klineParams.add(new KLineParam("MA3", "20"));
                klineParams.add(new KLineParam("MA4", "40"));
                klineParams.add(new KLineParam("MA5", "60"));
                break;
            case KEY_SMA:
                klineParams.add(new KLineParam("MA1", "5"));
                klineParams.add(new KLineParam("MA2", "10"));
                klineParams.add(new KLineParam("MA3", "20"));
                klineParams.add(new KLineParam("MA4", "40"));
                klineParams.add(new KLineParam("MA5", "60"));
                break;
            case KEY_BBI:
                klineParams.add(new KLineParam("N1", "3"));
                klineParams.add(new KLineParam("N2", "6"));
                klineParams.add(new KLineParam("N3", "12"));
                klineParams.add(new KLineParam("N4", "24"));
                break;
            case KEY_PUBU:
                klineParams.add(new KLineParam("M1", "4"));
                klineParams.add(new KLineParam("M2", "6"));
                klineParams.add(new KLineParam("M3", "9"));
                klineParams.add(new KLineParam("M4", "13"));
                klineParams.add(new KLineParam("M5", "18"));
                klineParams.add(new KLineParam("M6", "24"));
                break;

            case KEY_KDJ:
                klineParams.add(new KLineParam("N", "9"));
                klineParams.add(new KLineParam("M1", "3"));
                klineParams.add(new KLineParam("M2", "3"));
                break;
            case KEY_KD:
                klineParams.add(new KLineParam("N", "9"));
                klineParams.add(new KLineParam("M1", "3"));
                klineParams.add(new KLineParam("M2", "3"));
                break;
            case KEY_SLOWKD:
                klineParams.add(new KLineParam("N", "9"));
                klineParams.add(new KLineParam("M1", "3"));
                klineParams.add(new KLineParam("M2", "3"));
                klineParams.add(new KLineParam("M3", "3"));
                break;
            case KEY_CCI:
                klineParams.add(new KLineParam("N", "14"));
                break;
            case KEY_WR:
                klineParams.add(new KLineParam("N", "14"));
                break;
            case KEY_BIAS:
                klineParams.add(new KLineParam("N1", "6"));
                klineParams.add(new KLineParam("N2", "12"));
                klineParams.add(new KLineParam("N3", "24"));
                break;
            case KEY_TRIX:
                klineParams.add(new KLineParam("P", "12"));
                klineParams.add(new KLineParam("N", "20"));
                break;
            case KEY_MTM:
                klineParams.add(new KLineParam("P", "6"));
                klineParams.add(new KLineParam("W", "6"));
                break;
            case KEY_PSY:
                klineParams.add(new KLineParam("N", "12"));
                klineParams.add(new KLineParam("M", "6"));
                break;
            case KEY_DMI:
                klineParams.add(new KLineParam("N", "14"));
                klineParams.add(new KLineParam("M", "6"));
                break;
            case KEY_CDP:
                klineParams.add(new KLineParam("N", "3"));
                break;
            case KEY_DDI:
                klineParams.add(new KLineParam("N", "13"));
                klineParams.add(new KLineParam("N1", "30"));
                klineParams.add(new KLineParam("M", "10"));
                klineParams.add(new KLineParam("M1", "5"));
                break;
            case KEY_ARBR:
                klineParams.add(new KLineParam("N", "26"));
                break;
        }

        return klineParams;
    }

    public void saveKLineParam(Context context, String key, ArrayList<KLineParam> params) {
        mParamsMap.put(key, params);

        SharedPreferences sp = EsSPHelper.getSP(context);
        StringBuilder sb = new StringBuilder();
        for (KLineParam param : params) {
            sb.append(param.getParamString());
            sb.append(KEY_SPLIT);
        }
        sp.edit().putString(key, sb.toString()).apply();
    }

    /**
     * 获取所有的K线参数键（key）
     *
     * @return K线参数键（key）列表
     */
    public ArrayList<String> getAllParamsKey() {
        return mKeys;
    }

    private int mMainCurrentIndex;
    private int mMainLastIndex;

    /**
     * 获取主图参数的键（key）
     *
     * @return 主图参数
     */
    public String getMainParamsKey() {
        return mKeys.get(mMainCurrentIndex);
    }

    public String getPreviousMainParamsKey() {
        int index = mMainCurrentIndex - 1;
        if (index < 0) {
            index = mMainLastIndex;
        }
        return mKeys.get(index);
    }

    public String getNextMainParamsKey() {
        mMainCurrentIndex++;
        if (mMainCurrentIndex > mMainLastIndex) {
            mMainCurrentIndex = 0;
        }
        return getMainParamsKey();
    }

    private int mVolumeCurrentIndex;
    private int mVolumeLastIndex;

    public String getVolumeParamsKey() {
        return mKeys.get(mMainLastIndex + mVolumeCurrentIndex + 1);
    }

    public String getNextVolumeParamsKey() {
        mVolumeCurrentIndex++;
        if ((mMainLastIndex + mVolumeCurrentIndex + 1) > mVolumeLastIndex) {
            mVolumeCurrentIndex = 0;
        }
        return getVolumeParamsKey();
    }

    private int mChildCurrentIndex;

    public String getChildParamsKey() {
        return mIsLand
                ? mKeys.get(mLandVolumeCurrentIndex + mMainLastIndex + 1)
                : mKeys.get(mVolumeLastIndex + mChildCurrentIndex + 1);
    }

    public String getNextChildParamsKey() {
        if (mIsLand) {
            mLandVolumeCurrentIndex++;
            if ((mLandVolumeCurrentIndex + mMainLastIndex + 1) >= mKeys.size()) {
                mLandVolumeCurrentIndex = 0;
            }
        } else {
            mChildCurrentIndex++;
            if ((mVolumeLastIndex + mChildCurrentIndex + 1) >= mKeys.size()) {
                mChildCurrentIndex = 0;
            }
        }
        return getChildParamsKey();
    }

    private int mSubCurrentIndex;

    public void setNextSubParamsKey() {
        mSubCurrentIndex++;
        if (mSubCurrentIndex >= mSubKeys.size()) {
            mSubCurrentIndex = 0;
        }
    }

    public void setSubParamsKey(int index) {
        mSubCurrentIndex = index;
    }

    public String getCurrentSubParamsKey() {
        return mSubKeys.get(mSubCurrentIndex);
    }

    public ArrayList<KLineParam> getParamsOfKey(String key) {
        return mParamsMap.get(key);
    }

    public HashMap<String, ArrayList<KLineParam>> getAllParams() {
        return mParamsMap;
    }

    private int mTabCurrentIndex = 2;

    public int getTabCurrentIndex() {
        return mTabCurrentIndex;
    }

    public void setTabCurrentIndex(int tabCurrentIndex) {
        mTabCurrentIndex = tabCurrentIndex;
    }

    //获取默认的KLine周期列表
    private void getDefaultPeriod() {
        mKLinePeriods.add(new KLinePeriod('D', 1));
        mKLinePeriods.add(new KLinePeriod('M', 1));
        mKLinePeriods.add(new KLinePeriod('M', 15));
        mKLinePeriods.add(new KLinePeriod('H', 1));
        mKLinePeriods.add(new KLinePeriod('W', 1));
        mKLinePeriods.add(new KLinePeriod('O', 1));
    }

    //从SP中读取KLine周期列表
    private void getPeriodFromSp(Context context) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        String periodString = sp.getString(PERIOD_KEY_NAME, "");
        String[] periodStrings = periodString.split(KEY_SPLIT);
        if (!periodString.isEmpty() && periodStrings.length > 0) {
            KLinePeriod period;
            mKLinePeriods.clear();
            for (String p : periodStrings) {
                period = KLinePeriod.getPeriodObject(p);
                if (period.getKLineType() != 'T'
                        && period.getKLineType() != '\u0001') {
                    mKLinePeriods.add(period);
                }
            }
        }
    }

    /**
     * 移动KLine周期列表中的周期
     *
     * @param context 当前上下文
     * @param toIndex 目标位置
     * @param fromIndex 原位置
     */
    public void movePeriod(Context context, int toIndex, int fromIndex) {
        KLinePeriod currentPeriod = mKLinePeriods.remove(fromIndex);

        mKLinePeriods.add(toIndex, currentPeriod);

        saveAllPeriodToSP(context);
    }

    /**
     * 删除KLine周期列表中的周期
     *
     * @param context 当前上下文
     * @param index 目标位置
     */
    public void removePeriod(Context context, int index) {
        if (index < mKLinePeriods.size()) {
            mKLinePeriods.remove(index);
            saveAllPeriodToSP(context);
        }
    }

    /**
     * 重置KLine周期列表中的周期
     *
     * @param context 当前上下文
     */
    public void resetPeriod(Context context) {
        mKLinePeriods = new ArrayList<>();
        getDefaultPeriod();
        saveAllPeriodToSP(context);
    }

    private void saveAllPeriodToSP(Context context) {
        if (mKLinePeriods != null && mKLinePeriods.size() > 0) {
            SharedPreferences sp = EsSPHelper.getSP(context);
            StringBuilder sb = new StringBuilder();
            for (KLinePeriod period : mKLinePeriods) {
                if (null != period) {
                    sb.append(period.getPeriodString());
                    sb.append(KEY_SPLIT);
                }
            }
            sp.edit().putString(PERIOD_KEY_NAME, sb.toString()).apply();
        }
    }

    public void savePeriod(Context context, KLinePeriod period) {
        if (!mKLinePeriods.contains(period)) {
            SharedPreferences sp = EsSPHelper.getSP(context);
            StringBuilder sb = new StringBuilder(sp.getString(PERIOD_KEY_NAME, ""));

            if (sb.length() == 0 && mKLinePeriods.size() > 0) {
                for (KLinePeriod p : mKLinePeriods) {
                    sb.append(p.getPeriodString());
                    sb.append(KEY_SPLIT);
                }
            }
            sb.append(period.getPeriodString()).append(KEY_SPLIT);
            sp.edit().putString(PERIOD_KEY_NAME, sb.toString()).apply();
            mKLinePeriods.add(period);
        }
    }

    public ArrayList<KLinePeriod> getKLinePeriods() {
        return mKLinePeriods;
    }

    public KLinePeriod getCurrentPeriods() {
        if (mSelectedPeriodIndex > -1 && mSelectedPeriodIndex < mKLinePeriods.size()) {
            return mKLinePeriods.get(mSelectedPeriodIndex);
        }
        return null;
    }

    public int getSelectedPeriodIndex() {
        return mSelectedPeriodIndex;
    }

    public void setSelectedPeriodIndex(int selectedPeriodIndex) {
        if (mSelectedPeriodIndex != selectedPeriodIndex) {
            mSelectedPeriodIndex = selectedPeriodIndex;
        }
    }

    public int getSelectedTCIndex() {
        return mSelectedTCIndex;
    }

    public void setSelectedTCIndex(Context context, int index) {
        EsSPHelper.setTCNewsType(context, index + 1);
        mSelectedTCIndex = index;
    }

    public boolean getTCSwitch() {
        return mTcSwitch;
    }

    public void setTCSwitch(boolean onOff) {
        mTcSwitch = onOff;
    }

    public boolean isInTcMode() {
        return mIsMainContract
                && !isLand()
                && getSelectedPeriodIndex() > 0 && getTCSwitch();
    }

    private int mDateCount = 1;
    private ArrayList<String> mDateList = new ArrayList<>();

    /**
     * default value is 1
     *
     * @param dateCount shows how many days of min data
     */
    public void setDateCount(int dateCount) {
        mDateList.clear();
        mDateCount = dateCount;
    }

    public int getDateCount() {
        return mShowHisMin ? 1 : mDateCount;
    }

    private ArrayList<HisQuoteTimeBucket> mMinHisBaseTimeBucket = new ArrayList<>();
    private ArrayList<HisQuoteTimeBucket> mMinHisCalTimeBucket = new ArrayList<>();

    public ArrayList<HisQuoteTimeBucket> getBaseTimeBucketData() {
        if (mMinHisBaseTimeBucket == null) {
            long tradeDay = (mQuoteBetData != null) ? mQuoteBetData.getTradeDay().longValue() / 1000000000L : 0;
            mMinHisBaseTimeBucket = EsDataApi.getBaseTimeBucketData(mContract.getCommodity().getCommodityNo(),
                    tradeDay);
        }
        return mMinHisBaseTimeBucket;
    }

    public ArrayList<HisQuoteTimeBucket> getCalTimeBucketData() {
        if (mMinHisCalTimeBucket == null) {
            long tradeDay = (mQuoteBetData != null) ? mQuoteBetData.getTradeDay().longValue() / 1000000000L : 0;
            mMinHisCalTimeBucket = EsDataApi.getCalTimeBucketData(mContract.getCommodity().getCommodityNo(),
                    tradeDay);
        }
        return mMinHisCalTimeBucket;
    }

    public int getCalTimeBucketSize() {
        if (mMinHisCalTimeBucket != null) {
            return mMinHisCalTimeBucket.size();
        }
        return 0;
    }

    public QuoteField[] getBidQuoteField() {
        return mBidQuoteField;
    }

    public QuoteField[] getAskQuoteField() {
        return mAskQuoteField;
    }

    public String formatPrice(double price) {
        return EsDataApi.formatPrice(mContract.getCommodity(), price, false);
    }

    public void registerQuote(boolean isNotHome) {
        if(mContract == null){
            return;
        }

        if (isNotHome && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        int ret = EsDataApi.subHisQuote(mContract.getContractNo());
        EsLog.d(TAG, "registerQuote = " + ret + ", callback = " + isNotHome);
        if (ret > 0) {
            EsDataApi.subQuote(mContract.getContractNo());
            updateKLineHisQuote(Character.MIN_VALUE);
        }
    }

    public void unregisterQuote(boolean isNotHome) {
        if(mContract == null){
            return;
        }

        if (isNotHome && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EsDataApi.unSubQuote(mContract.getContractNo());
        int ret = EsDataApi.unSubHisQuote(mContract.getContractNo());
        EsDataApi.unSubHisMinuteAll();
        EsLog.d(TAG, "unregisterQuote = " + ret + ", callback = " + isNotHome);
    }

    public boolean isMinTick() {
        return getTabCurrentIndex() == VIEW_PAGE_ITEM_MIN_POSITION;
    }

    public boolean isMinDayLine() {
        KLinePeriod currentPeriod = mKLinePeriods.get(mSelectedPeriodIndex);
        return currentPeriod != null
                && getTabCurrentIndex() == VIEW_PAGE_ITEM_KLINE_POSITION
                && currentPeriod.getKLineType() == 'M';
    }

    public boolean isDayLine() {
        KLinePeriod currentPeriod = mKLinePeriods.get(mSelectedPeriodIndex);
        return currentPeriod != null
                && getTabCurrentIndex() == VIEW_PAGE_ITEM_KLINE_POSITION
                && currentPeriod.getKLineType() == 'D'
                && currentPeriod.getKLineSlice() == 1;
    }

    public void setLand(boolean land) {
        if (mIsLand != land) {
            mIsLand = land;
            if (land) {
                if (mIsHasVolumeInParamConfig) {
                    mLandVolumeCurrentIndex = 0;
                } else {
                    mLandVolumeCurrentIndex = mVolumeLastIndex + mChildCurrentIndex - mMainLastIndex;
                }
            }
            EventBus.getDefault().post
                    (new KLineEvent.Builder()
                            .setSender(2)
                            .setAction(2101)
                            .buildEvent());
        }
    }

    //激活查看历史分时模式
    public void showHisMinTick(boolean showHisMin) {
        mShowHisMin = showHisMin;
        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2102)
                        .buildEvent());
    }

    public boolean isShowHisMin() {
        return mShowHisMin;
    }

    public void changeCurrentPeriod(int currentPeriodItem) {
        showProgressMessage();
        mSelectedPeriodIndex = currentPeriodItem;
        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2103)
                        .buildEvent());
    }

    private void updateKLineQuote() {
        mQuoteBetData.setContractData(mContract);
        updateQuoteField();

        if (!mTimeCount.isStarted()) {
            mTimeCount.startTime();
        }

        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2001)
                        .buildEvent());
    }

    public void updateKLineHisQuote(char direction) {

        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2002)
                        .setData(direction)
                        .buildEvent());
    }

    private void updateKLineHisMin() {
        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2003)
                        .buildEvent());
    }

    private void showProgress() {
        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2104)
                        .buildEvent());
    }

    private void hideProgress(String str) {
        EventBus.getDefault().post
                (new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2105)
                        .setContent(str)
                        .buildEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void quoteEvent(QuoteEvent event) {
        int action = event.getAction();

        EsLog.d(TAG,"quoteEvent = " + action);

        switch (action) {
            case 33:
                if (mHandle != null) {
                    mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_QUOTE_LOGIN);
                }
                break;
            default:
                if (event.getContractNo().equals(mContract.getContractNo())) {
                    long updateTime = System.currentTimeMillis();
                    long myTime = updateTime - lastUpdateTime;
                    // 限制刷新频率
                    if(waitTime < 1000 && myTime < 200){
                        waitTime += myTime;
                        return;
                    }
                    waitTime = 0;
                    lastUpdateTime = updateTime;
                    if (mHandle != null) {
                        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_QUOTE_UPDATE);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void hisQuoteEvent(HisQuoteEvent event) {
        int action = event.getAction();

        EsLog.d(TAG,"hisQuoteEvent = " + action);

        switch (action) {
            case 65:
                if (mHandle != null) {
                    mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN);
                }
                break;
            case 120:
                if (mHandle != null) {
                    mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE);
                }
                break;
            default:
                if (event.getContractNo().equals(mContract.getContractNo())) {

                    if (mHandle != null) {
                        Message msg = mHandle.obtainMessage(KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE);
                        msg.obj = event.getKLineType();

                        mHandle.sendMessage(msg);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void tradeEvent(TradeEvent event) {

        int action = event.getAction();
        String companyNo = event.getCompanyNo();
        String userNo = event.getUserNo();
        String addressNo = event.getAddressNo();

        if (EsLoginAccountData.getInstance().isCurrentAccount(companyNo, userNo, addressNo)) {

            if (action == 99) {
                EventBus.getDefault().post(
                        new KLineEvent.Builder()
                                .setSender(2)
                                .setAction(2110)
                                .buildEvent());
            } else if (action == 115) {
                getDrawLineOrder();
                EventBus.getDefault().post(
                        new KLineEvent.Builder()
                                .setSender(2)
                                .setAction(2109)
                                .buildEvent());
            }else if(action == 100){
                calculateCostPrice(mContext);
                EventBus.getDefault().post(
                        new KLineEvent.Builder()
                                .setSender(2)
                                .setAction(2112)
                                .buildEvent());
            }
        }
    }

    private KLineHandle mHandle = new KLineHandle(this);

    private void showProgressMessage() {
        mIsShowData = false;
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);

        Message msg = mHandle.obtainMessage(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        msg.arg1 = 1;
        mHandle.sendMessageDelayed(msg, 5 * 1000);
    }

    public void hideProgressMessage() {
        mIsShowData = true;
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
    }

    public boolean isShowQuotes() {
        return mIsShowQuotes || mIsLand;
    }

    public void setShowQuotes(boolean isShowQuotes) {
        mIsShowQuotes = isShowQuotes;
    }

    public boolean isShowVolume() {
        return mIsShowVolume;
    }

    public void setShowVolume(boolean isShowVolume) {
        mIsShowVolume = isShowVolume;
    }

    public boolean isShowDaySub() {
        return mIsShowDaySub;
    }

    public void setShowDaySub(boolean isShowDaySub) {
        mIsShowDaySub = isShowDaySub;
    }

    public boolean setDrawModel(boolean isDraw) {
        if (!mIsShowData) {
            return false;
        }
        mIsDrawModel = isDraw;

        EventBus.getDefault().post(
                new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2106)
                        .buildEvent());
        return true;
    }

    public boolean isDrawLineModel() {
        return mIsDrawModel;
    }

    public BigInteger getDrawLineLots() {
        if (mDrawLineLots == null) {
            return BigInteger.ZERO;
        } else {
            return new BigInteger(mDrawLineLots);
        }
    }

    public void setDrawLineLost(String lots) {
        mDrawLineLots = lots;
        EventBus.getDefault().post(
                new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2108)
                        .buildEvent());
    }

    public DrawLine getSelectedLine() {
        return mSelectedLine;
    }

    public void selectDrawLine(Context context, int type) {
        if (mDrawLines == null || mContract == null) {
            return;
        }
        for (DrawLine line : mDrawLines) {
            if (line == null) {
                continue;
            }
            if (line.getType() == type) {
                line.selected(true);
                mSelectedLine = line;
            } else {
                line.selected(false);
            }
        }
        OrderData orderData = mSelectedLine.getOrderData();
        if (orderData != null) {
            mDrawLineLots = EsQuoteUtil.dealLargeQty(context, orderData.getOrderQty());
        } else {
            mDrawLineLots = String.valueOf(EsSPHelper
                    .getCommodityNumByNo(context, mContract.getCommodity().getCommodityNo()));
        }
        EventBus.getDefault().post(
                new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2107)
                        .buildEvent());
    }

    public void confirmDrawLineOrder(InsertOrder order) {
        mDeleteOrder = order;
    }

    public void getDrawLineOrder() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData
                .getInstance().getCurrentAccount();
        if (account == null || mQuoteBetData == null) {
            return;
        }
        SparseArray<OrderData> orderDataMap = new SparseArray<>();
        List<OrderData> orderList = EsDataApi.getOrderData(account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(),
                'C', '\0', "", -1, true);

        if (orderList.size() > 0) {
            Contract tradeContract;
            Contract contract = EsKLineData.getInstance().getContract();
            Contract commodityTradeContract = EsDataApi.getTradeContract(contract.getContractNo());
            tradeContract = commodityTradeContract != null ? commodityTradeContract : contract;

            for (OrderData orderData : orderList) {
                if (orderData == null || !orderData.getContractNo()
                        .equals(tradeContract.getContractNo())) {
                    continue;
                }
                if (orderData.getOrderWay() != 'd'
                        || orderData.getOrderState() == 'H'
                        || orderData.getOrderState() == 'M'
                        || orderData.getOrderState() == 'B'
                        || orderData.getOrderState() == '9'
                        || orderData.getOrderState() == 'F'
                        || orderData.getOrderState() == '\0') {
                    continue;
                }
                char direct = orderData.getDirect();
                if (contract.isForeignContract()) {//外盘
                    if (direct == 'B') {
                        orderDataMap.put(0, orderData);
                    } else {
                        orderDataMap.put(1, orderData);
                    }
                } else {//国内期货
                    if (orderData.getOffset() == 'O') {
                        if (direct == 'B') {
                            orderDataMap.put(0, orderData);
                        } else {
                            orderDataMap.put(1, orderData);
                        }
                    } else {
                        if (direct == 'B') {
                            orderDataMap.put(3, orderData);
                        } else {
                            orderDataMap.put(2, orderData);
                        }
                    }
                }
            }
        }

        synchronized (EsKLineData.class) {
            boolean canInsertOrder = mDeleteOrder != null;
            for (DrawLine line : mDrawLines) {
                OrderData orderData = orderDataMap.get(line.getType());
                if (orderData != null) {
                    if (canInsertOrder && line.getDirect() == mDeleteOrder.getDirect()
                            && line.getOffset() == mDeleteOrder.getOffset()) {
                        canInsertOrder = false;
                    }
                }
                line.setOrderData(orderData);
            }
            if (canInsertOrder) {
                if (mDeleteOrder.getOffset() == 'C') {
                    EsDataApi.coverTradeOrder(mDeleteOrder, false);
                } else {
                    EsDataApi.openTradeOrder(mDeleteOrder);
                }
                mDeleteOrder = null;
            }
        }
    }

    public ArrayList<DrawLine> getDrawLines() {
        return mDrawLines;
    }

    public void setToSearch(boolean isToSearch) {
        mIsToSearch = isToSearch;
    }

    public boolean isToSearch() {
        return mIsToSearch;
    }

    public void setToLogin(boolean toLogin) {
        mIsToLogin = toLogin;
    }

    public boolean isToLogin() {
        return mIsToLogin;
    }

    private void updateQuoteField() {
        QuoteField[][] quoteFields = EsDataApi.getQuoteField(getInstance().getContract());

        if (quoteFields != null) {
            mBidQuoteField = quoteFields[0];
            mAskQuoteField = quoteFields[1];
        } else {
            mBidQuoteField = new QuoteField[10];
            mAskQuoteField = new QuoteField[10];
        }
    }

    /**
     * 判断是否需要画第二值
     *
     * @return true 需要， false 不需要
     */
    public boolean drawDoubleTopValue() {
        String key = getMainParamsKey();
        if (!(key.equals(EsKLineData.KEY_MA) || key.equals(EsKLineData.KEY_EMA)
                || key.equals(EsKLineData.KEY_EMA2) || key.equals(EsKLineData.KEY_PUBU)
                || key.equals(EsKLineData.KEY_SMA))) {
            return false;
        }
        ArrayList<KLineParam> params = getParamsOfKey(key);
        int count = 0;
        for (int i = 3; i < params.size(); i++) {
            int value = Integer.parseInt(params.get(i).getValue());
            if (value != 0) {
                count++;
            }
        }
        return count > 0 && !isLand();
    }

    /**
     * 设置第二值的开关
     *
     * @param topValue 是否第二值
     */
    public void SetSecondLineTopValue(boolean topValue) {
        mIsSecondLineTopValue = topValue;
    }

    /**
     * 获取第二值的开关状态
     *
     * @return true 打开状态 false 关闭状态
     */
    public boolean getIsSecondLineTopValue() {
        return mIsSecondLineTopValue;
    }

    /**
     * 是否有配置副图
     * @param hasConfig true 配置 false 没有配置
     */
    public void setIsHasVolumeInParamConfig(boolean hasConfig) {
        mIsHasVolumeInParamConfig = hasConfig;
    }

    public void setIsNewContract(boolean isNewContract){
        mIsNewContract = isNewContract;
    }

    public boolean getIsNewContract(){
        return mIsNewContract;
    }

    public void setPannelChecked(boolean pannelChecked){
        mIsPannelChecked = pannelChecked;
    }

    public boolean getPannelChecked(){
        return mIsPannelChecked;
    }

    /**
     * 保存当前指标
     *
     * @param context 当前上下文
     */
    public void saveCurrentParamsKey(Context context) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("Sub_Params", mSubCurrentIndex);
        editor.putInt("Main_Params", mMainCurrentIndex);
        editor.putInt("Volume_Params", mVolumeCurrentIndex);
        editor.putInt("Child_Params", mChildCurrentIndex);

        editor.apply();
    }

    private void getMainParamsFromSp(Context context) {
        SharedPreferences sp = EsSPHelper.getSP(context);

        mSubCurrentIndex = sp.getInt("Sub_Params", 0);
        mMainCurrentIndex = sp.getInt("Main_Params", 0);
        mVolumeCurrentIndex = sp.getInt("Volume_Params", 0);
        mChildCurrentIndex = sp.getInt("Child_Params", 0);
    }

    public void initParams(Context context) {
        mScale = EsSPHelper.getKLineScaleSize(context);
        getMainParamsFromSp(context);
    }

    public void stopTimeCount() {
        if(mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    public void refreshTimeCount() {
        if(mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount.startTime();
        }
    }

    public final static String KEY_COST_PRICE_LONG = "Cost_Price_Long";
    public final static String KEY_COST_PRICE_SHORT = "Cost_Price_Short";
    public final static String KEY_COST_QTY_LONG = "Cost_Qty_Long";
    public final static String KEY_COST_QTY_SHORT = "Cost_Qty_Short";
    private HashMap<String, Double> mCostPriceMap = new HashMap<>();
    private HashMap<String, Long> mCostQtyMap = new HashMap<>();
    private Thread mCostThread;

    private synchronized void calculateCostPrice(Context context) {
        mCostPriceMap.clear();
        mCostQtyMap.clear();
        if (mContract == null) {
            return;
        }
        if (EsSPHelper.getIsShowPositionCost(context)) {
            EsLoginAccountData.LoginAccount account = EsLoginAccountData
                    .getInstance().getCurrentAccount();
            if (account == null) {
                return;
            }

            List<PositionData> positionDataList = EsDataApi.getPositionData(account.getCompanyNo()
                    , account.getUserNo(), account.getAddrTypeNo(), "", -1, true);

            double longTotalPrice = 0;
            double longAvgPrice = 0;
            double shortTotalPrice = 0;
            double shortAvgPrice = 0;
            long longPositionQty = 0;
            long shortPositionQty = 0;
            for (PositionData data : positionDataList) {
                if (data.getContractNo().equals(mContract.getContractNo())) {
                    if (data.getDirect() == 'B') {
                        longTotalPrice += data.getPositionPrice() * data.getPositionQty().doubleValue();
                        longPositionQty += data.getPositionQty().longValue();
                    } else if (data.getDirect() == 'S') {
                        shortTotalPrice += data.getPositionPrice() * data.getPositionQty().doubleValue();
                        shortPositionQty += data.getPositionQty().longValue();
                    }
                }
            }
            if (longPositionQty == 0) {
                mCostPriceMap.put(EsKLineData.KEY_COST_PRICE_LONG, Double.valueOf(0));
                mCostQtyMap.put(EsKLineData.KEY_COST_QTY_LONG, Long.valueOf(0));
            } else {
                longAvgPrice = longTotalPrice / longPositionQty;
                mCostPriceMap.put(EsKLineData.KEY_COST_PRICE_LONG, Double.valueOf(longAvgPrice));
                mCostQtyMap.put(EsKLineData.KEY_COST_QTY_LONG, Long.valueOf(longPositionQty));
            }

            if (shortPositionQty == 0) {
                mCostPriceMap.put(EsKLineData.KEY_COST_PRICE_SHORT, Double.valueOf(0));
                mCostQtyMap.put(EsKLineData.KEY_COST_QTY_SHORT, Long.valueOf(0));
            } else {
                shortAvgPrice = shortTotalPrice / shortPositionQty;
                mCostPriceMap.put(EsKLineData.KEY_COST_PRICE_SHORT, Double.valueOf(shortAvgPrice));
                mCostQtyMap.put(EsKLineData.KEY_COST_QTY_SHORT, Long.valueOf(shortPositionQty));
            }
        }
    }

    public synchronized HashMap<String, Double> getCostPrice(){
        return mCostPriceMap.isEmpty() ? null : new HashMap<>(mCostPriceMap);
    }

    public synchronized HashMap<String, Long> getCostQtyMap() {
        return mCostQtyMap.isEmpty() ? null : new HashMap<>(mCostQtyMap);
    }
    private List<HisQuoteData> mHisDataList = new ArrayList<HisQuoteData>();
    public void setHisQuote(List<HisQuoteData> hisDatalist) {
        mHisDataList = hisDatalist;
    }
    public List<HisQuoteData> getHisDataList() {
        return mHisDataList;
    }

    public ArrayList<String> getMinDate() {
        mDateList.clear();
        List<HisQuoteData> datas =
                EsDataApi.getKLineData(mContract,
                        new KLinePeriod('D', 1),
                        0, mDateCount);
        if (datas.size() < mDateCount) {
            int len = datas.size();
            for (int i = 0; i < mDateCount - len; i++) {
                datas.add(0, new HisQuoteData());
            }
        }
        for (int j = 0; j < mDateCount; j++) {
            String tradeDate = String.valueOf(datas.get(j).getTradeDate() % 10000);
            int length = tradeDate.length();
            if (length < 2) {
                mDateList.add("");
            } else {
                String date = tradeDate.substring(0, length - 2)
                        + "/"
                        + tradeDate.substring(length - 2, length);
                mDateList.add(date);
            }
        }

        return mDateList;
    }

    public void setScale(Context context, float scale) {
        mScale = scale;
        EsSPHelper.setKLineScaleSize(context, scale);
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Tc相关
     */
    public boolean getIsCanShowTcNews() {
        if (mContract == null) {
            return false;
        }

        return !mIsDrawModel
                && EsBaseApi.isMainContract(mContract.getContractNo())
                && EsDataApi.hasTCData(mContract.getContractNo())
                && mTabCurrentIndex == VIEW_PAGE_ITEM_KLINE_POSITION;
    }

    private static class KLineHandle extends Handler {

        private WeakReference<EsKLineData> weakReference;

        KLineHandle(EsKLineData klineData) {
            weakReference = new WeakReference<>(klineData);
        }

        @Override
        public void handleMessage(Message msg) {
            EsKLineData klineData = weakReference.get();
            if (klineData == null) {
                return;
            }

            switch (msg.what) {
                case KLINE_HANDLE_MESSAGE_SHOW_PROGRESS:
                    klineData.showProgress();
                    break;
                case KLINE_HANDLE_MESSAGE_HIDE_PROGRESS:
                    klineData.hideProgress(msg.arg1 == 1 ? KLINE_NO_DATA_TOAST : "");
                    break;
                case KLINE_HANDLE_MESSAGE_QUOTE_LOGIN:
                    if (klineData.mContract != null) {
                        EsDataApi.unSubQuote(klineData.mContract.getContractNo());
                        EsDataApi.subQuote(klineData.mContract.getContractNo());
                        klineData.updateKLineQuote();
                    }
                    break;
                case KLINE_HANDLE_MESSAGE_QUOTE_UPDATE:
                    klineData.updateKLineQuote();
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN:
                    Contract kLineContract = klineData.mContract;
                    if (kLineContract != null) {
                        EsDataApi.unSubHisQuote(kLineContract.getContractNo());
                        int ret = EsDataApi.subHisQuote(kLineContract.getContractNo());
                        if (ret > 1) {
                            klineData.updateKLineHisQuote(Character.MIN_VALUE);
                        }
                    }
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE:
                    klineData.updateKLineHisQuote((Character) msg.obj);
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE:
                    klineData.updateKLineHisMin();
                    break;
            }
        }
    }
}
