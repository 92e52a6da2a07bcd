/*
 * Plain package-private fields set from within the package, each read back unchanged by its
 * getter, with no conversion or check.
 */
package com.star.mobile;

/**
 * Stand-in for the vendor native library's quote snapshot (com.star.mobile, JNI): one contract's
 * latest quote, copied out of the in-memory market. Dates are yyyyMMdd, times yyyyMMddHHmmssSSS.
 */
public class SQuoteSnapShot {
    String contractNo;
    long tradeDate;
    long dateTime;
    double lastPrice;
    double preSettlePrice;
    double openPrice;
    double highPrice;
    double lowPrice;
    double limitUpPrice;
    double limitDownPrice;
    double buyPrice;
    double sellPrice;
    double turnover;
    double delta;
    double gamma;
    double volatility;
    long buyQty;
    long sellQty;
    long lastQty;
    long totalQty;
    long positionQty;
    long prePositionQty;
    boolean buyQtyImplied;
    boolean sellQtyImplied;

    public String getContractNo() {
        return contractNo;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public long getDateTime() {
        return dateTime;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getPreSettlePrice() {
        return preSettlePrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public double getLimitUpPrice() {
        return limitUpPrice;
    }

    public double getLimitDownPrice() {
        return limitDownPrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public double getTurnover() {
        return turnover;
    }

    public double getDelta() {
        return delta;
    }

    public double getGamma() {
        return gamma;
    }

    public double getVolatility() {
        return volatility;
    }

    public long getBuyQty() {
        return buyQty;
    }

    public long getSellQty() {
        return sellQty;
    }

    public long getLastQty() {
        return lastQty;
    }

    public long getTotalQty() {
        return totalQty;
    }

    public long getPositionQty() {
        return positionQty;
    }

    public long getPrePositionQty() {
        return prePositionQty;
    }

    public boolean isBuyQtyImplied() {
        return buyQtyImplied;
    }

    public boolean isSellQtyImplied() {
        return sellQtyImplied;
    }
}
