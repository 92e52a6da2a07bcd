/*
 * Wraps one contract and the quote snapshot read for it, and turns raw snapshot numbers into
 * derived values and display strings. setContractData is the only place the snapshot is read, so
 * values stay as of that call until it runs again. Getters check for a missing snapshot first:
 * doubles fall back to 0, quantities to null and strings to "--". Prices are formatted through
 * EsDataApi.formatPrice with the contract's commodity, while ratios and Greeks use fixed decimals
 * in Locale.US.
 */
package com.zenbenia.data.quote.bean;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.star.mobile.SQuoteSnapShot;
import com.star.mobile.StarApiAndroid;

import java.math.BigInteger;
import java.util.Date;
import java.util.Locale;

/**
 * 合约行情快照：构造时从行情库读取最新快照，价格字符串按品种精度格式化
 */
public class QuoteBetData {
    /**
     * Placeholder shown when there is no snapshot or when a ratio's denominator is zero.
     */
    private static final String NUM_EMPTY = "--";

    private Contract mContract;
    private SQuoteSnapShot mSnapShot;

    /**
     * Leaves contract and snapshot null, so getters return their empty values until
     * setContractData is called.
     */
    public QuoteBetData() {
    }

    public QuoteBetData(Contract contract) {
        setContractData(contract);
    }

    /**
     * 重新读取合约的最新快照
     */
    public void setContractData(Contract contract) {
        mContract = contract;
        // A null contract clears the snapshot. If S_GetSnapShot returns null, isValid is likewise
        // false.
        mSnapShot = contract == null ? null : StarApiAndroid.S_GetSnapShot(contract.getContractNo());
    }

    public boolean isValid() {
        return mSnapShot != null;
    }

    private Commodity getCommodity() {
        return mContract == null ? null : mContract.getCommodity();
    }

    public String price2String(double price) {
        return EsDataApi.formatPrice(getCommodity(), price);
    }

    /**
     * Returns null when there is no snapshot, ignoring the value, so quantity getters hand callers
     * null rather than zero.
     */
    private static BigInteger qty(SQuoteSnapShot snapShot, long value) {
        return snapShot == null ? null : BigInteger.valueOf(value);
    }

    public double getLastPrice() {
        return mSnapShot == null ? 0 : mSnapShot.getLastPrice();
    }

    public String getLastPriceString() {
        // Checks isValid instead of relying on getLastPrice returning 0, so a missing snapshot
        // shows "--" rather than a formatted zero.
        return isValid() ? price2String(getLastPrice()) : NUM_EMPTY;
    }

    public double getBuyPrice() {
        return mSnapShot == null ? 0 : mSnapShot.getBuyPrice();
    }

    public String getBuyPriceString() {
        return isValid() ? price2String(getBuyPrice()) : NUM_EMPTY;
    }

    public double getSellPrice() {
        return mSnapShot == null ? 0 : mSnapShot.getSellPrice();
    }

    public String getSellPriceString() {
        return isValid() ? price2String(getSellPrice()) : NUM_EMPTY;
    }

    public double getPreSettlePrice() {
        return mSnapShot == null ? 0 : mSnapShot.getPreSettlePrice();
    }

    public String getPreSettlePriceString() {
        return isValid() ? price2String(getPreSettlePrice()) : NUM_EMPTY;
    }

    public double getLimitUpPrice() {
        return mSnapShot == null ? 0 : mSnapShot.getLimitUpPrice();
    }

    public String getLimitUpPriceString() {
        return isValid() ? price2String(getLimitUpPrice()) : NUM_EMPTY;
    }

    public double getLimitDownPrice() {
        return mSnapShot == null ? 0 : mSnapShot.getLimitDownPrice();
    }

    public String getLimitDownPriceString() {
        return isValid() ? price2String(getLimitDownPrice()) : NUM_EMPTY;
    }

    public BigInteger getBuyQty() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getBuyQty());
    }

    public BigInteger getSellQty() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getSellQty());
    }

    public boolean isBuyQtyImplied() {
        // The implied flags read false without a snapshot.
        return mSnapShot != null && mSnapShot.isBuyQtyImplied();
    }

    public boolean isSellQtyImplied() {
        return mSnapShot != null && mSnapShot.isSellQtyImplied();
    }

    public BigInteger getLastQty() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getLastQty());
    }

    public BigInteger getTotalQty() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getTotalQty());
    }

    /**
     * 持仓量
     */
    public BigInteger getPosition() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getPositionQty());
    }

    public BigInteger getPrePositionQty() {
        return qty(mSnapShot, mSnapShot == null ? 0 : mSnapShot.getPrePositionQty());
    }

    /**
     * 仓差：持仓量减昨持仓量
     */
    public long getMusukuraQty() {
        // Long subtraction that is positive when positions grew. For example, 1200 now and 1000
        // before gives 200.
        return mSnapShot == null ? 0 : mSnapShot.getPositionQty() - mSnapShot.getPrePositionQty();
    }

    public String getMusukuraRatioString() {
        // A zero previous position would divide by zero, so the placeholder is shown instead.
        if (mSnapShot == null || mSnapShot.getPrePositionQty() == 0) {
            return NUM_EMPTY;
        }
        // With 1200 and 1000 this is 200 * 100.0 / 1000, printed "20.00%". Locale.US keeps a
        // decimal point whatever the device locale.
        return String.format(Locale.US, "%.2f%%",
                getMusukuraQty() * 100.0 / mSnapShot.getPrePositionQty());
    }

    public double getTurnover() {
        return mSnapShot == null ? 0 : mSnapShot.getTurnover();
    }

    /**
     * 涨跌：最新价减昨结算价
     */
    public double calculateDiffPrice() {
        // A last price of 0 is taken as no trade yet, so the change is 0 instead of minus the
        // previous settle.
        if (mSnapShot == null || getLastPrice() == 0) {
            return 0;
        }
        // For example, last 3550 against a previous settle of 3500 gives 50.
        return getLastPrice() - getPreSettlePrice();
    }

    /**
     * 1 上涨，-1 下跌，0 持平
     */
    public int priceUpOrDown() {
        // signum gives -1.0, 0.0 or 1.0, so the cast yields exactly -1, 0 or 1.
        return (int) Math.signum(calculateDiffPrice());
    }

    public String getPriceChangeString() {
        return isValid() ? price2String(calculateDiffPrice()) : NUM_EMPTY;
    }

    public String getPriceChangePercentageString() {
        // Guards against dividing by a zero previous settle.
        if (!isValid() || getPreSettlePrice() == 0) {
            return NUM_EMPTY;
        }
        // A change of 50 on 3500 gives 50 * 100 / 3500 ≈ 1.4286, printed "1.43%".
        return String.format(Locale.US, "%.2f%%", calculateDiffPrice() * 100 / getPreSettlePrice());
    }

    public double getTickPrice() {
        Commodity commodity = getCommodity();
        // Without a contract or commodity the tick is 0.
        return commodity == null ? 0 : commodity.getTickPrice();
    }

    /**
     * 价格是否在涨跌停板之内，未设涨跌停时只要求价格为正(可为负价的合约除外)
     */
    public boolean isPriceValid(double price) {
        // Prices at or below zero fail unless a contract is set and allows negative prices.
        if (price <= 0 && (mContract == null || !mContract.isPriceBelowZero())) {
            return false;
        }
        double up = getLimitUpPrice();
        double down = getLimitDownPrice();
        // A limit of 0 means no limit on that side. The 1e-9 margin keeps floating-point noise
        // from rejecting a price equal to a limit; for example, an up limit of 3800 still accepts
        // 3800.0000000001.
        return (up == 0 || price <= up + 1e-9) && (down == 0 || price >= down - 1e-9);
    }

    public String getDeltaString() {
        // isValid is checked first because the Greeks read straight from the snapshot with no null
        // fallback.
        return isValid() ? String.format(Locale.US, "%.4f", mSnapShot.getDelta()) : NUM_EMPTY;
    }

    public String getGammaString() {
        return isValid() ? String.format(Locale.US, "%.4f", mSnapShot.getGamma()) : NUM_EMPTY;
    }

    public String getVolatilityString() {
        // The snapshot value is multiplied by 100, so 0.2534 prints "25.34%".
        return isValid() ? String.format(Locale.US, "%.2f%%", mSnapShot.getVolatility() * 100)
                : NUM_EMPTY;
    }

    /**
     * 交易日 yyyyMMdd 以毫秒值保存在 Date 中，getTime() 即可与明细的交易日比较
     */
    public Date getTradeDate() {
        // The eight-digit number is used directly as milliseconds, so formatting this Date as a
        // calendar date gives a moment a few hours after the epoch, not the trade day. Without a
        // snapshot it is 0.
        return new Date(mSnapShot == null ? 0 : mSnapShot.getTradeDate());
    }

    /**
     * 交易日，格式 yyyyMMdd000000000
     */
    public BigInteger getTradeDay() {
        long tradeDate = mSnapShot == null ? 0 : mSnapShot.getTradeDate();
        // Multiplying by 10^9 appends nine zeros. A trade day D becomes the 17-digit value for
        // time 000000000 on that day, which is comparable with the HisQuoteData and HisDetailData
        // timestamps. Without a snapshot the result is 0.
        return BigInteger.valueOf(tradeDate).multiply(BigInteger.valueOf(1000000000L));
    }
}
