/*
 * Acts as a static facade between the app and the native quote and trade library: it sets up and
 * starts the library, resolves and converts contract numbers, forwards queries, and decodes native
 * byte buffers into app beans. initDataAPI must run before startUpDataAPI. initDataAPI fills an
 * SSystemInfo from the device, calls S_Init, and returns early once S_IsInit reports 1. Contract
 * lookups combine getRealContract and getContract, and switch arbitrage numbers between the
 * exchange form and the "SPD|" form depending on whether the quote side or the trade side asks.
 * The exchange-code tables and the context in mContext are static state shared by all callers.
 */
package com.zenbenia.data.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.callback.EsStarApiNotify;
import com.zenbenia.data.api.server.EsErrorMessage;
import com.zenbenia.data.api.server.EsSystemInfo;
import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.common.bean.AdverImageInfo;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.common.bean.NotifyInfo;
import com.zenbenia.data.common.bean.VersionInfo;
import com.zenbenia.data.trade.bean.TradeLogin;
import com.zenbenia.data.util.ByteToObjectUtil;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsNetHelper;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.zenbenia.http.AccessHelper;
import com.star.mobile.AndroidSysInfoUtils;
import com.star.mobile.JNILongPoint;
import com.star.mobile.SAdvertImageInfo;
import com.star.mobile.SByteObject;
import com.star.mobile.SContract;
import com.star.mobile.SQuoteSnapShot;
import com.star.mobile.SSystemInfo;
import com.star.mobile.SVersionInfo;
import com.star.mobile.StarApiAndroid;
import com.star.mobile.UnixJNI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EsBaseApi {

    private static final String CN_TW = "zh-TW";
    private static final String CN_HK = "zh-HK";
    private static final String EN = "en";
    private static final String TAG = "EsBaseApi";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Exchange codes checked by isPlusOneExchange, compared against the trimmed argument.
     */
    private static String[] plusOneExchangeNos = {"HKEX"};
    /**
     * Exchange codes for which isMarketPriceAvailable reports false; any other code, including an
     * empty one, reports true.
     */
    private static String[] unAvailableMarketPriceExchangeNos = {"HKEX","SHFE","INE"};

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }


    //添加停板一档异常的交易所
    static boolean isPlusOneExchange(String exchangeNo) {
        // Exact, case-sensitive match after trimming only the argument; a null exchangeNo throws
        // NullPointerException.
        for (String exchange : plusOneExchangeNos) {
            if (exchange.equals(exchangeNo.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSHCauContract(Contract contract){
        // A null contract is never reported as this kind of contract.
        if (contract != null) {
            return contract.isSHCauContract();
        }
        return false;
    }

    /**
     * 判断某个交易所的合约市价是否有效
     *
     * @param exchangeNo
     * @return
     */
    static boolean isMarketPriceAvailable(String exchangeNo) {
        // Has the same precondition as isPlusOneExchange: exchangeNo must be non-null, since it is
        // trimmed before comparing.
        for (String exchange : unAvailableMarketPriceExchangeNos) {
            if (exchange.equals(exchangeNo.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEstarTradeApi(String str){
        // The check is case-sensitive, and str must be non-null.
        return str.equals("EstarTradeApi");
    }

    public static boolean isContainTrade(){
        return true;
    }

    public static boolean isContainNews(){
        return true;
    }


    /**
     * 获取该app注册的供应商包,供交易，行情登录使用
     *
     * @return 供应商包 有可能为空 但不能为null
     */
    static String getPackageNo() {
        return StarApiAndroid.S_GetPackageNo();
    }

    /**
     * 初始化行情或行情资讯添加系统参数,初始化P/Invoke和ESUNNY API相关的内部资源
     * === 此函数在登录前调用 ===
     *
     * @return error < 0 表示操作失败, ！= 0，初始化成功但是行情登录号码解析失败 ： 0，初始化成功
     */
    private static int init(Context context, String licenseCode) {
        // Both arguments are required; -1 is returned before any native call, so the library stays
        // uninitialised.
        if (context == null || licenseCode == null) {
            return -1;
        }
        //赋予API信息
        SSystemInfo sysInfo = new SSystemInfo();
        sysInfo.setHostName(AndroidSysInfoUtils.getHost());//手机信息/设置型号?
        // The unique device value passed as IDFV is whatever EsNetHelper.getMac returns for this
        // context.
        String imei = EsNetHelper.getMac(context);
        sysInfo.setIdfv(imei);//Mac地址_唯一号
        sysInfo.setSysName(AndroidSysInfoUtils.getOsName());//系统名
        sysInfo.setSysVer(AndroidSysInfoUtils.getOsVersion());//系统版本
        sysInfo.setIP(EsNetHelper.getIpAddress(context));//显示IP
        // getVersion yields "" if the package lookup fails, so the reported app version can be
        // blank.
        sysInfo.setAppProductVersion(getVersion(context));//APP的版本
        //A表示安卓设备的终端类型
        sysInfo.setTerminalType('A');
        // Screen size is taken in pixels from the current resources' DisplayMetrics.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sysInfo.setAppHeight(metrics.heightPixels);
        sysInfo.setAppWidth(metrics.widthPixels);
        EsLog.d(TAG, "DisplayMetrics height : "+metrics.heightPixels+", width : "+metrics.widthPixels);
        // System info is handed to the native layer first, then S_Init runs with the licence code;
        // its return value reaches initDataAPI unchanged.
        StarApiAndroid.S_InitSysInfo(sysInfo);
        return StarApiAndroid.S_Init(licenseCode);

    }

    /**
     * 初始化数据API，已初始化则直接返回1
     */
    static int initDataAPI(Context context, String licenseCode) {
        // Once S_IsInit reports 1, the method returns 1 without touching the context or licence
        // code, so a later licence code has no effect.
        if (isInitSystem()) {
            return 1;
        }
        int ret = init(context, licenseCode);
        // Only negative codes count as failure; a positive code from S_Init still goes on to
        // initQuote.
        if (ret < 0) {
            EsLog.d(TAG, "initDataAPI init fail, error code = " + ret);
            return ret;
        }
        EsStarApiNotify.getInstance().initQuote();
        return ret;
    }


    /**
     * 启动行情/行情资讯库(如果初始化成功，则调用此函数启动行情库),注册P/Invoke封流/行情资讯平台需要的Callback对象
     *
     * @return
     */
    private static int startUp(Context context) {
        if (context == null) {
            return -1;
        }
        // Maps getLanguageType's 0, 1 and 2 to the same numeric language IDs that
        // queryF10ByCommodity uses: 0 becomes 2052, 1 becomes 1028 and 2 becomes 1033.
        int langType = getLanguageType(context);
        if (langType == 0) {
            langType = 2052;
        } else if (langType == 1) {
            langType = 1028;
        } else if (langType == 2) {
            langType = 1033;
        }
        // The context and mapped language ID go to AccessHelper, and its result is returned; -1
        // was already used above for a null context.
        return AccessHelper.getInstance().startUp(context, langType);

    }

    static int startUpDataAPI(Context context) {
        int ret = startUp(context);
        // Negative results are only logged here; the caller gets the same code back.
        if (ret < 0) {
            EsLog.d(TAG, "initDataAPI startUp fail, error code = " + ret);
        }
        return ret;
    }

    /**
     * 是否已初始化，用于登陆等接口的判断分支
     *
     * @return
     */
    public static boolean isInitSystem() {
        // Any native value other than 1 counts as not initialised.
        return StarApiAndroid.S_IsInit() == 1;
    }

    /**
     * <pre>
     * 订阅/退订合约
     * </pre>
     *
     * @param strContractNo 合约号码 （eg："CZCE|F|SR|803"）
     * @return 返回值 0：提交成功 -1表示未初始化 -2表示同步到请求线程空间失败 -3 其他错误
     */
    static byte selectContract(String strContractNo) {
        return StarApiAndroid.S_SelectContract(strContractNo);
    }

    /**
     * 是否为国际合约
     *
     * @return
     */
    public static boolean isForeignContract(Contract contract) {
        if (contract != null) {
            return contract.isForeignContract();
        }
        return false;
    }

    /**
     * 是否期权合约
     *
     * @return
     */
    public static boolean isOptionContract(Contract contract) {
        if (contract != null) {
            return contract.isOptionContract();
        }
        return false;
    }

    /**
     * 港股原始合约展示享有买卖方的总量
     *
     * @param contract
     * @return
     */
    public static boolean isOwnTotalQty(Contract contract) {
        if (contract != null) {
            return contract.ownTotalQty();
        }
        return false;
    }

    static int deleteMonitorOrder() {
        int ret = StarApiAndroid.S_MonitorOrderDelete();
        EsLog.d(TAG, "deleteMonitorOrder ret = " + ret);
        return ret;
    }

    static int insertMonitorOrder(MonitorOrderInsert monitorOrderInsert) {
        // A null argument gives -1 before any native call.
        if (monitorOrderInsert == null) {
            return -1;
        }
        // The native call writes its output into longPointer; on success that value, narrowed to
        // int, is returned instead of 0, so callers get either that value or the native error code
        // in the same int.
        JNILongPoint longPointer = new JNILongPoint();
        int ret = StarApiAndroid.S_MonitorOrderInsert(longPointer, ObjectToByteUtil
                .getMonitorOrderInsertByte(monitorOrderInsert));
        if (ret == 0) {
            return (int) longPointer.getValue();
        } else {
            EsLog.d(TAG, "insertMonitorOrder ret = " + ret);
            return ret;
        }
    }

    static int actionMonitorOrder(MonitorOrderAction monitorOrderAction) {
        if (monitorOrderAction == null) {
            return -1;
        }
        JNILongPoint longPointer = new JNILongPoint();
        // Follows the same pattern as insertMonitorOrder: on native success the value left in
        // longPointer is returned, narrowed to int, and otherwise the native code is returned.
        int ret = StarApiAndroid.S_MonitorOrderAction(longPointer, ObjectToByteUtil
                .getMonitorOrderActionByte(monitorOrderAction));
        if (ret == 0) {
            return (int) longPointer.getValue();
        } else {
            EsLog.d(TAG, "actionMonitorOrder ret = " + ret);
            return ret;
        }
    }

    public static String optionToTarget(String contractNo) {
        // Turns an option number into its underlying futures number by cutting the call or put
        // part off the end and changing the type segment. Example: for "DEF|O|SR|805C5000" the
        // last segment "805C5000" contains "C". Splitting the whole string on "C" leaves "5000",
        // so "C5000" is removed, giving "DEF|O|SR|805", which then becomes "DEF|F|SR|805".
        String split[] = contractNo.split("\\|");
        String stockNo = "";
        if (split[split.length - 1].contains("C")) {
            stockNo = contractNo.split("C")[contractNo.split("C").length - 1];
            contractNo = contractNo.replace("C" + stockNo, "");
        } else {
            // Any last segment without "C" is handled as a put. The split runs over the whole
            // number, so the text after the last "P" anywhere in it is taken as the strike part.
            stockNo = contractNo.split("P")[contractNo.split("P").length - 1];
            contractNo = contractNo.replace("P" + stockNo, "");
        }
        //期权类型|O|改为期货类型|F|
        contractNo = contractNo.replace("|O|", "|F|");
        return contractNo;
    }

    /**
     * 登录行情推送
     *
     * @return
     */
    static int loginPriceMonitorPoleStar() {
        return StarApiAndroid.S_LoginMonitor();
    }


    /**
     * 退出行情推送
     *
     * @return
     */
    static int logoutPriceMonitorPoleStar() {
        return StarApiAndroid.S_LogoutMonitor();
    }

    /**
     * 获取合约代码
     *
     * @param szContractNo 合约号码 （eg："CZCE|F|SRM|803"）
     * @return 合约代码 （eg："SRM"） 失败：""
     */
    static String getContractCode(String szContractNo) {
        return StarApiAndroid.S_GetContractCode(szContractNo);
    }

    public static String getMainContractNo(String contractNo) {
        return QuoteApi.toMainContractNo(contractNo);
    }

    public static boolean isMainContract(String contractNo) {
        return QuoteApi.isMainContract(contractNo);
    }

    public static boolean isOptionPlate(String contractNo) {
        return QuoteApi.isOptionPlate(contractNo);
    }

    static boolean isCFFEXPlate(String contractNo) {
        // Only the prefix is checked; a null contractNo throws.
        if (contractNo.startsWith("CFFEX|")) {
            return true;
        }
        return false;
    }

    /**
     * 商品合约数量
     *
     * @return
     */
    static int getTCContractCount() {
        return StarApiAndroid.S_GetTCContractCount();

    }

    /**
     * 是否有行情资料，主力合约直接查询，否则仅当合约为主力合约对应的真实合约时查询
     */
    static boolean hasTCData(String contractNo) {
        // Numbers containing "MAIN" are queried directly, and 0 from S_GetTCContractData means
        // data exists.
        if (contractNo.contains("MAIN")) {
            return StarApiAndroid.S_GetTCContractData(contractNo) == 0;
        }
        // For any other number, the main contract it maps to is resolved. The query runs under the
        // main number only if that main contract's underlying is exactly this contract; every
        // other month returns false without a native query.
        String mainContractNo = getMainContractNo(contractNo);
        Contract realContract = getRealContract(mainContractNo);
        if (realContract != null && contractNo.equals(realContract.getContractNo())) {
            return StarApiAndroid.S_GetTCContractData(mainContractNo) == 0;
        }
        return false;
    }

    /**
     * 行情查询合约
     *
     * @param contractNo 合约号
     * @return -1
     */
    static Contract getQuoteContract(String contractNo) {

        if (contractNo == null) {
            return null;
        }

        Contract contract = getContract(contractNo);

        // Arbitrage contracts not already in "SPD|" form are looked up again under the number from
        // switchArbitrageContractNo; if that second lookup fails, the result is null.
        if (contract != null &&
                contract.isArbitrageContract() &&
                !contractNo.startsWith("SPD|")) {
            String switchContractNo = switchArbitrageContractNo(contract);
            contract = getContract(switchContractNo);
        }
        return contract;
    }

    /**
     * 主力合约转换交易套利合约
     * */
    static String switchArbitrageContractNo(Contract contract) {
        // Null gives "". Non-arbitrage contracts, and numbers with two or fewer segments, come
        // back unchanged.
        if (contract == null) {
            return "";
        }

        String contractNo = contract.getContractNo();

        if (contract.isArbitrageContract()) {
            String contractCodes[] = contractNo.split("\\|");

            int len = contractCodes.length;

            if (len <= 2) {
                return contractNo;
            }

            // Both target commodities come from the contract's commodity. commodity2 is null for a
            // single-commodity spread and set for a two-commodity one, which decides the layout
            // built below.
            Commodity commodity1 = contract.getCommodity().getTargetCommodity1();
            Commodity commodity2 = contract.getCommodity().getTargetCommodity2();

            // Switch SPD format to commodity format
            if (contractNo.startsWith("SPD|")) {
                // Only the first segment of commodity1's number is kept. Example with commodity1
                // "ABC|F|SR": "SPD|s|SR|1805|1809" becomes "ABC|S|SR|1805|1809", and with
                // commodity2 set, "SPD|m|X-Y|1809" becomes "ABC|M|X&Y|1809".
                String cm[] = commodity1.getCommodityNo().split("\\|");

                if (commodity2 == null) {
                    contractNo = String.format("%s|S|%s|%s|%s",
                            cm[0], contractCodes[len - 3], contractCodes[len - 2],
                            contractCodes[len - 1]);
                } else {
                    contractNo = String.format("%s|M|%s|%s",
                            cm[0], contractCodes[2].replace("-", "&"),
                            contractCodes[len - 1]);
                }
            } else {

                // Switch commodity format to SPD format
                String prefix = String.format("%s|%s", "SPD",
                        contractCodes[1].toLowerCase());

                // The second segment is lower-cased behind "SPD". Example: "ABC|S|SR|1805|1809"
                // gives "SPD|s|SR|1805|1809". With commodity2 set, "ABC|M|X&Y|1809" gives
                // "SPD|m|X-Y|1809|1809", with the last segment written twice.
                if (commodity2 == null) {
                    contractNo = String.format("%s|%s|%s|%s", prefix,
                            contractCodes[len - 3], contractCodes[len - 2],
                            contractCodes[len - 1]);
                } else {
                    contractNo = String.format("%s|%s|%s|%s", prefix,
                            contractCodes[2].replace("&", "-"),
                            contractCodes[len - 1], contractCodes[len - 1]);
                }
            }
        }

        return contractNo;

    }


    /**
     * 交易/行情查询所有合约，含主力合约代码
     *
     * @param contractNo 合约号格式："SHFE|F|FU|1810"  "HKEX|Z|HHI|201409|C|23800"
     * @return
     */
    static Contract getTradeContract(String contractNo) {
        if (contractNo == null) {
            return null;
        }
        /**
         * 处理LME交易品种公式化
         * 例如 LME远期月份合约最后一段替换为3M
         */
        if (isLMEMonth(contractNo)) {
            // Numbers accepted by isLMEMonth have their last segment replaced by "3M", so a month
            // segment such as "1809" becomes "3M". String.replace swaps every occurrence of that
            // segment's text, not only the last one.
            String[] contractNos = contractNo.split("\\|");
            if (contractNos.length > 0) {
                contractNo = contractNo.replace(contractNos[contractNos.length - 1], "3M");
            }
        }
        // The underlying lookup is tried first; only when it returns null is the number looked up
        // directly, and null is returned if both fail.
        Contract contract = getRealContract(contractNo);
        if (contract == null) {
            contract = getContract(contractNo);
        }

        if (contract == null) {
            return null;
        }

        // SPD衍生的套利合约 需要转换合约格式后再查询
        if (contract.isArbitrageContract() && contractNo.startsWith("SPD|")) {
            String switchContractNo = switchArbitrageContractNo(contract);
            contract = getContract(switchContractNo);
        }

        return contract;
    }

    /**
     * 当前行情合约码是否为LME远期月份合约
     *
     * @param contractNo 将要判断的行情合约码
     * @return
     */
    static boolean isLMEMonth(String contractNo) {
        // Null, or any number without the prefix, gives false. Numbers already ending in "3M" also
        // give false, so getTradeContract does not rewrite them again.
        if (contractNo == null) {
            return false;
        }
        if (contractNo.startsWith("LME")) {
            if (contractNo.endsWith("3M")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否为ETF合约
     *
     * @return
     */
    public static boolean isETFContract(Contract contract) {
        if (contract != null) {
            return contract.isETFContract();
        }
        return false;
    }


    /**
     * 是否为股票
     *
     * @return
     */
    public static boolean isStock(Contract contract) {
        if (contract != null) {
            return contract.isStock();
        }
        return false;
    }

    /**
     * 是否为港股合约
     *
     * @return
     */
    public static boolean isHongKongContract(Contract contract) {
        if (contract != null) {
            return contract.isHongKongContract();
        }
        return false;
    }

    /**
     * 通过合约号码获取合约
     *
     * @param contractNo 合约号码 （eg："CZCE|F|SRM|803"）
     * @return 合约指针 若不存在返回Null (要注意回传指针转成long的问题， 需处理成 int)
     */
    private static Contract getContract(String contractNo) {
        // The one-slot array receives at most one contract. Both a positive return and an exactly
        // matching contract number are required; otherwise null is returned.
        SContract[] sContract = new SContract[1];
        int length = sContract.length;
        byte ret = StarApiAndroid.S_GetContractData("", contractNo, sContract, length, (byte) 0);
        if (ret > 0 && sContract[0].getContractNo().equals(contractNo)) {
            return sContract[0].toContract();
        }
        return null;
    }

    /**
     * 通过合约号码获取真实的合约，
     * 支持套利合约
     * 不支持主力合约，主力合约返回空
     *
     * @param contractNo 合约号码 （eg："CZCE|F|SRM|803"）
     * @return 合约对象 若不存在返回
     */
    static Contract getRealContract(String contractNo) {
        Contract contract = null;
        SContract sContract = new SContract();
        // The native call fills sContract in place, and only a positive result converts it;
        // otherwise null is returned.
        int ret = StarApiAndroid.S_GetContractUnderlay(contractNo, sContract);
        if (ret > 0 && sContract != null) {
            contract = sContract.toContract();
        }
        return contract;
    }

    static String[] getArbitrageContractNos(Contract contract) {
        //非套利合约，则legContractNos的所有指向都只为null
        String[] legContractNos = {null, null};
        if (contract.isArbitrageContract()) {
            String[] contractNoSections = contract.getContractNo().split("\\|");
            int contractNoSectionsLength = contractNoSections.length;
            Commodity targetCommodity1 = contract.getCommodity().getTargetCommodity1();
            Commodity targetCommodity2 = contract.getCommodity().getTargetCommodity2();
            // Single-commodity spreads take both legs from commodity1, using the last two segments
            // as months. Example: commodity "ABC|F|SR" and a number ending "|1805|1809" give
            // "ABC|F|SR|1805" and "ABC|F|SR|1809". Two-commodity spreads pair each commodity with
            // the same last segment.
            if (targetCommodity2 == null) {
                legContractNos[0] = String.format("%s|%s", targetCommodity1.getCommodityNo(),
                        contractNoSections[contractNoSectionsLength - 2]);
                legContractNos[1] = String.format("%s|%s", targetCommodity1.getCommodityNo(),
                        contractNoSections[contractNoSectionsLength - 1]);
            } else {
                legContractNos[0] = String.format("%s|%s", targetCommodity1.getCommodityNo(),
                        contractNoSections[contractNoSectionsLength - 1]);
                legContractNos[1] = String.format("%s|%s", targetCommodity2.getCommodityNo(),
                        contractNoSections[contractNoSectionsLength - 1]);
            }
        }
        return legContractNos;
    }

    /**
     * 检查合约权限
     *
     * @param contract
     * @return
     */
    static boolean hasContractPermission(Contract contract) {
        // Permission is denied only when S_IsChargeCommodity returns 1 and no snapshot exists; any
        // other native code grants it. The contract and its commodity must be non-null.
        int ret = StarApiAndroid.S_IsChargeCommodity(contract.getCommodity().getCommodityNo());
        SQuoteSnapShot snapShot = StarApiAndroid.S_GetSnapShot(contract.getContractNo());
        return ret != 1 || snapShot != null;
    }

    /**
     * 获取公司网址
     * @return string url
     */
    static String getCompanyUrl() {
        String url = UnixJNI.S_GetCompanyUrl();
        // A null or empty native value is replaced by a built-in default address.
        if (url == null || url.isEmpty()){
            url = "http://www.company.example";
        }
        return url;
    }

    /**
     * 获取意见反馈地址
     * @return string url
     */
    static String getFeedbackUrl() {
        String url = UnixJNI.S_GetFeedbackUrl();
        return url;
    }

    /**
     * 获取广告图信息
     * @return
     */
    static AdverImageInfo getAdverImageInfo() {
        SAdvertImageInfo info = new SAdvertImageInfo();
        // The native call fills info in place; its return code is ignored, and the conversion runs
        // regardless.
        StarApiAndroid.S_GetAdvertImageInfo(info);
        return info.toAdverImageInfo();
    }

    /**
     * 小喇叭的消息提示信息
     * @return
     */
    static NotifyInfo getNotifyInfo() {
        SByteObject object = UnixJNI.S_GetPhoneNotify();
        // The data is decoded only when exactly one record comes back; otherwise the result is
        // null.
        if (object != null && object.getNum() == 1) {
            return ByteToObjectUtil.getNotifyInfo(object.getData(), object.getLen());
        }
        return null;
    }

    /**
     * 服务器轮询地址
     * @param type SVR_TRADE SVR_QUOTE SVR_NEWS 当前服务器URL 类型：交易，行情，资讯
     * @return
     */
    static AddrInfo getAddrInfo(char type, String addressType, String addressSource,
                                String addressTarget) {
        SByteObject object = UnixJNI.S_GetAddrInfo(type, addressType, addressSource, addressTarget);
        // Follows the same rule as getNotifyInfo: null unless the native object holds exactly one
        // record of getLen bytes.
        if (object == null || object.getNum() != 1) {
            return null;
        }
        return ByteToObjectUtil.getAddrInfo(object.getData(), object.getLen());
    }

    /**
     * 获取版本更新信息
     *
     * @return SVersionInfo
     */
    static VersionInfo getVersionUpdateInfo() {
        SVersionInfo version = new SVersionInfo();
        // Filled in place like getAdverImageInfo, with the native return code ignored.
        StarApiAndroid.S_GetAppVersionInfo(version);
        return version.toVersionInfo();
    }


    static List<MonitorOrder> getMonitorOrder() {
        List<MonitorOrder> monitorOrderList = new ArrayList<>();

        // Never returns null: a missing native object or zero records yields an empty list.
        SByteObject object = StarApiAndroid.S_GetMonitorOrderData();
        if (object == null) {
            return monitorOrderList;
        }
        // getLen is the size of one record and getNum is the record count. Record i starts at
        // offset i*len; for example, num 3 and len 200 read offsets 0, 200 and 400. The same
        // buffer is refilled for each record.
        int len = object.getLen();
        int num = object.getNum();
        if (num > 0 ) {
            byte[] data = new byte[len];
            for (int i = 0;i < num;i++) {
                System.arraycopy(object.getData(),i * len,data,0,len);
                monitorOrderList.add(ByteToObjectUtil.getMonitorOrder(data,len));
            }
        }

        return monitorOrderList;
    }


    /**
     * 获取版本号
     */
    static String getVersion(Context context) {
        // Any exception, including a missing package, returns "". A null versionName becomes the
        // text "null" through String.valueOf.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 获取当前APP的语言
     *
     * @param context
     * @return 0:简体 1:繁体 2:英文
     */
    static int getLanguageType(Context context) {
        Locale locale;
        // From Android N onward, the first locale in the configuration's list is used; older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Builds a tag such as "zh-TW". contains("en") gives 2 for any tag with "en" in either the
        // language or the country part. Exact "zh-HK" or "zh-TW" gives 1, and everything else,
        // including "zh-CN", gives 0.
        String language = locale.getLanguage() + "-" + locale.getCountry();
        int languageID = 0;
        if(language.contains("en")) {
            languageID = 2;
        } else if (language.equals("zh-HK") || language.equals("zh-TW")) {
            languageID = 1;
        }
        return languageID;
    }

    /**
     * 基本信息查询
     */
    static int queryF10ByCommodity(Context context,String contractNo) {
        int languageType = getLanguageType(context);
        int langType = 0;
        if (languageType == 0) {
            //简体中文
            langType = 2052;
        } else if (languageType == 1) {
            //繁体中文
            langType = 1028;
        } else if (languageType == 2) {
            //英文
            langType = 1033;
        }
        // |Z|合约按|F|合约查询F10数据
        if (contractNo.contains("|Z|")){
            // Only the type segment changes. Example: "ABC|Z|HHI|201409" becomes
            // "ABC|F|HHI|201409", and "ABC|O|SR|805" becomes "ABC|F|SR|805".
            contractNo = contractNo.replace("|Z|","|F|");
        }
        // |O|合约按|F|合约查询F10数据
        if (contractNo.contains("|O|")){
            contractNo = contractNo.replace("|O|","|F|");
        }

        return StarApiAndroid.S_QryFTenInfo(langType,contractNo,new JNILongPoint(0));
    }

    /**
     * 查询资讯列表
     *
     * @param strPlateNo  车间编码,若只有品种编码则传转成 拼装 ""+品种编码
     * @param nPage       第几页
     * @param cAsc        升或降序		 U或D
     * @param nPageNumber 每页条数
     * @return
     */
    static int queryNewsByTag(String strPlateNo, int nPage, boolean cAsc, int nPageNumber) {
        // true sorts ascending ('U'), false descending ('D').
        char cSortBy = cAsc ? 'U' : 'D';
        return StarApiAndroid
                .S_QryNewsTag(strPlateNo, nPage, cSortBy, nPageNumber, new JNILongPoint(0));
    }

    static int qryTCReport(String strContractNo, char type) {
        return StarApiAndroid.S_QryTCReport(strContractNo, type, new JNILongPoint(0));
    }

    static boolean isDipperTradeStar(TradeLogin tradeLogin){
        // True for either of the two trade API names. getTradeApi must be non-null whenever the
        // login itself is non-null.
        return tradeLogin != null &&
                (tradeLogin.getTradeApi().equals("DipperTradeApi") ||
                        tradeLogin.getTradeApi().equals("EstarTradeApi"));
    }

    public static boolean isCoverTCommodity(Commodity commodity){
        // A null commodity gives false; only cover mode 'T' gives true.
        return commodity != null && commodity.getCoverMode() == 'T';
    }

    static int modifyMoneyPassword(String orderNo, String oldpassword, String newpassword,
                                   String reType, String encOldPwd, String encNewPwd) {
        JNILongPoint refPoint = new JNILongPoint();
        // All six strings pass through unchanged, and the native return code is the result.
        int nRet = StarApiAndroid
                .S_ChangeFundPwd(refPoint, orderNo, oldpassword, newpassword, reType, encOldPwd,
                        encNewPwd);
        return nRet;
    }

    static int modifyTradePassword(String orderNo, String oldpassword, String newpassword
            , String reType, String Pwd) {
        JNILongPoint refPoint = new JNILongPoint();
        int nRet = StarApiAndroid
                .S_ChangePwd(refPoint, orderNo, oldpassword, newpassword, reType, Pwd);
        return nRet;
    }

    static String getContractName(String contractNo) {
        //先走compute逻辑把产生的主力合约和套利合约等真实的合约拿到
        Contract contract = getContract(contractNo);
        // When getContract finds no exact match, the name is fetched with the raw number instead.
        if (contract != null) {
            //再使用获得的合约进行合约名通过JNI得取获得
            return StarApiAndroid.S_GetContractName(contract.getContractNo());
        } else {
            //这里是为了无缓存的情况下也可以获取合约名进而显示合约名
            return StarApiAndroid.S_GetContractName(contractNo);
        }
    }

    static String getAppMetaStr(Context context, String metaName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Missing application info, missing meta-data, an absent key or an unknown package all
            // give "", never null.
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return "";
            }
            String number = applicationInfo.metaData.getString(metaName);
            return number == null ? "" : number;
        } catch (PackageManager.NameNotFoundException e) {
            EsLog.d(TAG, "getAppMetaStr", e);
            return "";
        }
    }

    static int getSystemInfo(String strKey, EsSystemInfo.SystemInfoCallback callback) {
        // The implementation is looked up through ARouter by path on each call. -2 means no route
        // was found or the callback is null, and in that case the callback is never invoked.
        EsSystemInfo route = (EsSystemInfo) ARouter.getInstance()
                .build("/estarCTApi/systemInfo").navigation();
        if (route != null && callback != null) {
            return route.getSystemInfo(strKey, callback);
        } else {
            return -2;
        }
    }

    static String getErrorMessage(String funcName, int errorID, String strMsg) {
        EsErrorMessage route = (EsErrorMessage) ARouter.getInstance()
                .build("/estarInfoApi/errorMessage").navigation();
        // Without a registered route, the caller's own message comes back unchanged.
        if (route != null) {
            return route.getErrorMessage(funcName, errorID, strMsg);
        } else {
            return strMsg;
        }
    }
}
