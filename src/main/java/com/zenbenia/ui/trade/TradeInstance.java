/*
 * Process-wide holder of the trade page's state: account keys, the order board's contract and
 * settings, quote prices, money-bar text, the lists with their sort state, and lock quantities.
 * Most fields are plain getter/setter pairs. The three quote prices have no setters; only
 * refreshQuoteData writes them, reading from the current contract, so setCurrentContract must be
 * called first. Nothing is synchronized beyond creating the single instance, and getters hand out
 * the stored lists and arrays themselves, so a caller that changes one changes the shared state.
 */
package com.zenbenia.ui.trade;

import android.util.SparseArray;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.ui.quote.SortType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易页面的共享数据：当前账户、下单板的合约/方向/手数/价格、行情价、资金栏文字、
 * 持仓/挂单/委托/成交列表及其排序状态、锁仓数量
 */
public class TradeInstance {

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TradeInstance instance;

    // 账户
    private String mCompanyNo = "";
    /**
     * Account keys start as empty strings rather than null, so they can be read before any account
     * is set.
     */
    private String mUserNo = "";
    private String mAddrNo = "";
    private boolean mIsStock = false;

    // 下单板
    private String mTradeContractNo = "";
    /**
     * Starts null, and refreshQuoteData builds its snapshot from it, so a contract should be
     * stored first.
     */
    private Contract mCurrentContract;
    private char mDirect = 'N';
    private char mHedge = '\0';
    private long mQty = 0;
    private char mOrderType = '\0';
    private char mValidType = '4';
    private boolean mIsPlusOne = false;
    private boolean mIsSpecial = true;
    private boolean mIsCovered = false;
    private double mExtraPrice = 0;
    private double mThreeKeyBuyPrice = 0;
    private double mThreeKeySellPrice = 0;
    private int mBuyCount = 0;
    private int mSellCount = 0;
    private int mBuyAvailableQty = 0;
    private int mSellAvailableQty = 0;
    private int mSelectedInPosition = -100;
    /**
     * Starts as an empty object, so getF10Content returns non-null until setF10Content stores
     * something else.
     */
    private F10Content mF10Content = new F10Content();

    // 行情：买价为买一(排队买)，卖价为卖一
    private double mBuyPrice = 0;
    /**
     * These three prices have getters but no setters; refreshQuoteData is their only writer.
     */
    private double mSellPrice = 0;
    private double mLastPrice = 0;

    // 资金栏
    private String mFloatProfit = "";
    /**
     * The usage rate starts as the text "0.00%", while the other money-bar fields start empty.
     */
    private String mUsagRate = "0.00%";
    private String mAvailable = "";
    private String mEquality = "";

    // 列表
    private int mCurrentTabIndex = 0;
    private List<PositionData> mPositionData = new ArrayList<>();
    private List<OrderData> mParorderList = new ArrayList<>();
    /**
     * The default lists sit beside the displayed lists; each is set on its own, and nothing here
     * copies one into the other.
     */
    private List<OrderData> mDefaultParorderList = new ArrayList<>();
    private List<OrderData> mDelegateorderList = new ArrayList<>();
    private List<OrderData> mDefaultDelegateorderList = new ArrayList<>();
    private List<MatchData> mMatchOrderList = new ArrayList<>();
    /**
     * Both sort states start at DEFAULT.
     */
    private SortType mParorderType = SortType.DEFAULT;
    private SortType mDelegateorderType = SortType.DEFAULT;
    private boolean mIsFirstRefreshPositionList = true;
    private boolean mIsFirstRefreshOrderList = true;
    private boolean mIsLastClickPositionNameSort = true;
    private boolean mIsPositionSortByName = false;
    private boolean mIsPositionSortByDirect = false;
    /**
     * Final and handed out by reference: callers fill and read it in place, with int keys and
     * Double values.
     */
    private final SparseArray<Double> mContractPriceMap = new SparseArray<>();
    /**
     * Also final; clearSubQuoteContractsNo empties it in place, so a reference a caller already
     * holds sees the clear.
     */
    private final ArrayList<String> mSubQuoteContractsNo = new ArrayList<>();

    // 锁仓：[0] 已锁数量，[1] 可锁数量，[2] 冻结数量
    private BigInteger[] mLockQty = {BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO};

    private TradeInstance() {
    }

    public static TradeInstance getInstance() {
        if (instance == null) {
            // The second null check, inside the lock, stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (TradeInstance.class) {
                if (instance == null) {
                    instance = new TradeInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 从当前合约的行情快照读取买一、卖一和最新价
     */
    public void refreshQuoteData() {
        // Builds a new snapshot from mCurrentContract on every call; the three values stay as read
        // until the next call.
        QuoteBetData quote = new QuoteBetData(mCurrentContract);
        mBuyPrice = quote.getBuyPrice();
        mSellPrice = quote.getSellPrice();
        mLastPrice = quote.getLastPrice();
    }

    public String getCompanyNo() {
        return mCompanyNo;
    }

    public void setCompanyNo(String companyNo) {
        mCompanyNo = companyNo;
    }

    public String getUserNo() {
        return mUserNo;
    }

    public void setUserNo(String userNo) {
        mUserNo = userNo;
    }

    public String getAddrNo() {
        return mAddrNo;
    }

    public void setAddrNo(String addrNo) {
        mAddrNo = addrNo;
    }

    public boolean isStock() {
        return mIsStock;
    }

    public void setIsStock(boolean isStock) {
        mIsStock = isStock;
    }

    public String getTradeContractNo() {
        return mTradeContractNo;
    }

    public void setTradeContractNo(String tradeContractNo) {
        mTradeContractNo = tradeContractNo;
    }

    public Contract getCurrentContract() {
        return mCurrentContract;
    }

    public void setCurrentContract(Contract currentContract) {
        // Does not refresh the prices; call refreshQuoteData afterwards to read the new contract's
        // quote.
        mCurrentContract = currentContract;
    }

    public char getDirect() {
        return mDirect;
    }

    public void setDirect(char direct) {
        mDirect = direct;
    }

    public char getHedge() {
        return mHedge;
    }

    public void setHedge(char hedge) {
        mHedge = hedge;
    }

    public long getQty() {
        return mQty;
    }

    public void setQty(long qty) {
        mQty = qty;
    }

    public char getOrderType() {
        return mOrderType;
    }

    public void setOrderType(char orderType) {
        mOrderType = orderType;
    }

    public char getValidType() {
        return mValidType;
    }

    public void setValidType(char validType) {
        mValidType = validType;
    }

    public boolean isPlusOne() {
        return mIsPlusOne;
    }

    public void setIsPlusOne(boolean isPlusOne) {
        mIsPlusOne = isPlusOne;
    }

    public boolean isSpecial() {
        return mIsSpecial;
    }

    public void setSpecial(boolean special) {
        mIsSpecial = special;
    }

    public boolean getIsCovered() {
        return mIsCovered;
    }

    public void setIsCovered(boolean isCovered) {
        mIsCovered = isCovered;
    }

    public double getExtraPrice() {
        return mExtraPrice;
    }

    public void setExtraPrice(double extraPrice) {
        mExtraPrice = extraPrice;
    }

    public double getThreeKeyBuyPrice() {
        return mThreeKeyBuyPrice;
    }

    public void setThreeKeyBuyPrice(double price) {
        mThreeKeyBuyPrice = price;
    }

    public double getThreeKeySellPrice() {
        return mThreeKeySellPrice;
    }

    public void setThreeKeySellPrice(double price) {
        mThreeKeySellPrice = price;
    }

    public int getBuyCount() {
        return mBuyCount;
    }

    public void setBuyCount(int buyCount) {
        mBuyCount = buyCount;
    }

    public int getSellCount() {
        return mSellCount;
    }

    public void setSellCount(int sellCount) {
        mSellCount = sellCount;
    }

    public int getBuyAvailableQty() {
        return mBuyAvailableQty;
    }

    public void setBuyAvailableQty(int qty) {
        mBuyAvailableQty = qty;
    }

    public int getSellAvailableQty() {
        return mSellAvailableQty;
    }

    public void setSellAvailableQty(int qty) {
        mSellAvailableQty = qty;
    }

    public int getSelectedInPosition() {
        return mSelectedInPosition;
    }

    public void setSelectedInPositon(int selected) {
        mSelectedInPosition = selected;
    }

    public F10Content getF10Content() {
        return mF10Content;
    }

    public void setF10Content(F10Content f10Content) {
        // Stores whatever is passed, including null, which getF10Content then returns.
        mF10Content = f10Content;
    }

    public double getBuyPrice() {
        return mBuyPrice;
    }

    public double getSellPrice() {
        return mSellPrice;
    }

    public double getLastPrice() {
        return mLastPrice;
    }

    public String getFloatProfit() {
        return mFloatProfit;
    }

    public void setFloatProfit(String floatProfit) {
        mFloatProfit = floatProfit;
    }

    public String getUsagRate() {
        return mUsagRate;
    }

    public void setUsagRate(String usagRate) {
        mUsagRate = usagRate;
    }

    public String getAvailable() {
        return mAvailable;
    }

    public void setAvailable(String available) {
        mAvailable = available;
    }

    public String getEquality() {
        return mEquality;
    }

    public void setEquality(String equality) {
        mEquality = equality;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    public void setCurrentTabIndex(int index) {
        mCurrentTabIndex = index;
    }

    public List<PositionData> getPositionData() {
        return mPositionData;
    }

    public void savePositoinList(List<PositionData> list) {
        // Keeps the caller's list itself, so later changes the caller makes to that list show up
        // here.
        mPositionData = list;
    }

    public List<OrderData> getParorderList() {
        return mParorderList;
    }

    public void setParorderList(List<OrderData> list) {
        mParorderList = list;
    }

    public List<OrderData> getDefaultParorderList() {
        return mDefaultParorderList;
    }

    public void setDefaultParorderList(List<OrderData> list) {
        mDefaultParorderList = list;
    }

    public List<OrderData> getDelegateorderList() {
        return mDelegateorderList;
    }

    public void setDelegateorderList(List<OrderData> list) {
        mDelegateorderList = list;
    }

    public List<OrderData> getDefaultDelegateorderList() {
        return mDefaultDelegateorderList;
    }

    public void setDefaultDelegateorderList(List<OrderData> list) {
        mDefaultDelegateorderList = list;
    }

    public List<MatchData> getMatchOrderList() {
        return mMatchOrderList;
    }

    public void setMatchOrderList(List<MatchData> list) {
        mMatchOrderList = list;
    }

    public SortType getParorderType() {
        return mParorderType;
    }

    public void setParorderType(SortType type) {
        mParorderType = type;
    }

    public SortType getDelegateorderType() {
        return mDelegateorderType;
    }

    public void setDelegateorderType(SortType type) {
        mDelegateorderType = type;
    }

    public boolean isFirstRefreshPositionList() {
        return mIsFirstRefreshPositionList;
    }

    public void setIsFirstRefreshPositionList(boolean isFirst) {
        mIsFirstRefreshPositionList = isFirst;
    }

    public void setIsFirstRefresthOrderList(boolean isFirst) {
        mIsFirstRefreshOrderList = isFirst;
    }

    public boolean isLastClickPositionNameSort() {
        return mIsLastClickPositionNameSort;
    }

    public void setIsLastClickPositionNameSort(boolean isName) {
        mIsLastClickPositionNameSort = isName;
    }

    public boolean isPositionSortByName() {
        return mIsPositionSortByName;
    }

    public void setIsPositionSortByName(boolean byName) {
        mIsPositionSortByName = byName;
    }

    public boolean isPositionSortByDirect() {
        return mIsPositionSortByDirect;
    }

    public void setIsPositionSortByDirect(boolean byDirect) {
        mIsPositionSortByDirect = byDirect;
    }

    /**
     * 持仓列表各行最近一次的浮动盈亏，用于判断是否需要刷新该行
     */
    public SparseArray<Double> getContractPriceMap() {
        return mContractPriceMap;
    }

    public ArrayList<String> getSubQuoteContractsNo() {
        // Returns the live list, so callers add entries directly.
        return mSubQuoteContractsNo;
    }

    public void clearSubQuoteContractsNo() {
        mSubQuoteContractsNo.clear();
    }

    public BigInteger[] getLockQty() {
        // Returns the stored array, so writing one element changes the lock counts without calling
        // setLockQty.
        return mLockQty;
    }

    public void setLockQty(BigInteger[] lockQty) {
        // Stores the caller's array as given, so it must keep the three-entry layout described for
        // the field.
        mLockQty = lockQty;
    }
}
