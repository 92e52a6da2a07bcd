/*
 * Holds the display values for one option quote row as plain mutable fields: fourteen text values
 * and nine colour ints. Eight of the colours pair with a named text field, and one is for the row
 * background. There is no formatting, checking or locking, so each getter returns exactly what the
 * last matching setter stored.
 */
package com.zenbenia.ui.quote;

/**
 * 期权T型报价一行(看涨或看跌)的显示内容：各字段的文本、文字颜色和行背景色，
 * 在后台线程算好后交给界面线程显示。
 */
public class OptionInfo {

    /**
     * Text fields start as empty strings, so a getter never returns null unless its setter was
     * given null.
     */
    private String mLastPrice = "";
    private String mTurnOver = "";
    private String mBuyPrice = "";
    private String mBuyQty = "";
    private String mSellQty = "";
    private String mSellPrice = "";
    private String mImpliedVolatity = "";
    private String mDelta = "";
    private String mGamma = "";
    private String mMatchQty = "";
    private String mSettlePrice = "";
    /**
     * Only mLastPrice, mBuyPrice, mSellPrice, mImpliedVolatity, mDelta, mGamma, mUpAndDown and
     * mChangeAltitude have a matching colour field below. Turnover, the quantity fields, settle
     * price and position quantity carry no colour of their own.
     */
    private String mUpAndDown = "";
    private String mChangeAltitude = "";
    private String mPositionQty = "";
    /**
     * Colour fields are 0 until set. Read as an ARGB value, 0 is fully transparent, so an unset
     * colour draws nothing visible.
     */
    private int mLastPriceColor;
    private int mImpliedVolatityColor;
    private int mDeltaColor;
    private int mGammaColor;
    private int mChangeAltitudeColor;
    private int mUpAndDownColor;
    private int mBuyPriceColor;
    private int mSellPriceColor;
    /**
     * Applies to the whole row rather than to one text field.
     */
    private int mQuoteBackgroundColor;

    public String getLastPrice() {
        return mLastPrice;
    }

    /**
     * Stores the reference unchanged. null is accepted and replaces the empty-string default, and
     * the other text setters behave the same way.
     */
    public void setLastPrice(String lastPrice) {
        mLastPrice = lastPrice;
    }

    public String getTurnOver() {
        return mTurnOver;
    }

    public void setTurnOver(String turnOver) {
        mTurnOver = turnOver;
    }

    public String getBuyPrice() {
        return mBuyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        mBuyPrice = buyPrice;
    }

    public String getBuyQty() {
        return mBuyQty;
    }

    public void setBuyQty(String buyQty) {
        mBuyQty = buyQty;
    }

    public String getSellQty() {
        return mSellQty;
    }

    public void setSellQty(String sellQty) {
        mSellQty = sellQty;
    }

    public String getSellPrice() {
        return mSellPrice;
    }

    public void setSellPrice(String sellPrice) {
        mSellPrice = sellPrice;
    }

    public String getImpliedVolatity() {
        return mImpliedVolatity;
    }

    public void setImpliedVolatity(String impliedVolatity) {
        mImpliedVolatity = impliedVolatity;
    }

    public String getDelta() {
        return mDelta;
    }

    public void setDelta(String delta) {
        mDelta = delta;
    }

    public String getGamma() {
        return mGamma;
    }

    public void setGamma(String gamma) {
        mGamma = gamma;
    }

    public String getMatchQty() {
        return mMatchQty;
    }

    public void setMatchQty(String matchQty) {
        mMatchQty = matchQty;
    }

    public String getSettlePrice() {
        return mSettlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        mSettlePrice = settlePrice;
    }

    public String getUpAndDown() {
        return mUpAndDown;
    }

    public void setUpAndDown(String upAndDown) {
        mUpAndDown = upAndDown;
    }

    public String getChangeAltitude() {
        return mChangeAltitude;
    }

    public void setChangeAltitude(String changeAltitude) {
        mChangeAltitude = changeAltitude;
    }

    public String getPositionQty() {
        return mPositionQty;
    }

    public void setPositionQty(String positionQty) {
        mPositionQty = positionQty;
    }

    public int getLastPriceColor() {
        return mLastPriceColor;
    }

    /**
     * Stores the int unchanged, with no resource lookup or conversion, and every colour setter
     * works this way.
     */
    public void setLastPriceColor(int lastPriceColor) {
        mLastPriceColor = lastPriceColor;
    }

    public int getImpliedVolatityColor() {
        return mImpliedVolatityColor;
    }

    public void setImpliedVolatityColor(int impliedVolatityColor) {
        mImpliedVolatityColor = impliedVolatityColor;
    }

    public int getDeltaColor() {
        return mDeltaColor;
    }

    public void setDeltaColor(int deltaColor) {
        mDeltaColor = deltaColor;
    }

    public int getGammaColor() {
        return mGammaColor;
    }

    public void setGammaColor(int gammaColor) {
        mGammaColor = gammaColor;
    }

    public int getChangeAltitudeColor() {
        return mChangeAltitudeColor;
    }

    public void setChangeAltitudeColor(int changeAltitudeColor) {
        mChangeAltitudeColor = changeAltitudeColor;
    }

    public int getUpAndDownColor() {
        return mUpAndDownColor;
    }

    public void setUpAndDownColor(int upAndDownColor) {
        mUpAndDownColor = upAndDownColor;
    }

    public int getBuyPriceColor() {
        return mBuyPriceColor;
    }

    public void setBuyPriceColor(int buyPriceColor) {
        mBuyPriceColor = buyPriceColor;
    }

    public int getSellPriceColor() {
        return mSellPriceColor;
    }

    public void setSellPriceColor(int sellPriceColor) {
        mSellPriceColor = sellPriceColor;
    }

    public int getQuoteBackgroundColor() {
        return mQuoteBackgroundColor;
    }

    public void setQuoteBackgroundColor(int quoteBackgroundColor) {
        mQuoteBackgroundColor = quoteBackgroundColor;
    }
}
