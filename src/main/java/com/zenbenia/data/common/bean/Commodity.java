/*
 * Describes a tradable product: its number, name, type code, exchange, currency, cover mode and
 * pricing parameters, plus two target commodities. Every field except pricePrec is final, and
 * setPricePrec lets the price precision change after construction. getCommodityType is
 * package-private; Contract, in the same package, uses it in checks such as isOptionContract and
 * isStock. toString returns only the commodity number.
 */
package com.zenbenia.data.common.bean;

/**
 * 品种
 */
public class Commodity {
    private final String commodityNo;
    private final String commodityName;
    /**
     * 品种类型：F 期货，O 期权，S/M 套利，Z 指数/主力，T 股票
     */
    private final char commodityType;
    private final Exchange exchange;
    private final Currency currency;
    private final char coverMode;
    private final int priceDeno;
    /**
     * Not final, unlike the fields around it, because setPricePrec can overwrite it after
     * construction.
     */
    private int pricePrec;
    private final double priceTick;
    private final double tradeDot;
    private final float priceMultiple;
    private final Commodity targetCommodity1;
    private final Commodity targetCommodity2;

    public Commodity(String commodityNo, String commodityName, char commodityType,
                     Exchange exchange, Currency currency, char coverMode, int priceDeno, int pricePrec,
                     double priceTick, double tradeDot, float priceMultiple,
                     Commodity targetCommodity1, Commodity targetCommodity2) {
        this.commodityNo = commodityNo;
        this.commodityName = commodityName;
        this.commodityType = commodityType;
        this.exchange = exchange;
        this.currency = currency;
        this.coverMode = coverMode;
        this.priceDeno = priceDeno;
        this.pricePrec = pricePrec;
        this.priceTick = priceTick;
        this.tradeDot = tradeDot;
        this.priceMultiple = priceMultiple;
        this.targetCommodity1 = targetCommodity1;
        this.targetCommodity2 = targetCommodity2;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * Package-private so that Contract can read the type code for its classification checks.
     */
    char getCommodityType() {
        return commodityType;
    }

    public Exchange getExchange() {
        return exchange;
    }

    /**
     * 交易币种
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * 平仓方式：N 不区分，U 平仓未平今，T 平今平昨
     */
    public char getCoverMode() {
        return coverMode;
    }

    /**
     * 价格分母，大于 1 时价格以分数显示
     */
    public int getPriceDeno() {
        return priceDeno;
    }

    /**
     * 价格小数位数
     */
    public int getPricePrec() {
        return pricePrec;
    }

    public void setPricePrec(int pricePrec) {
        this.pricePrec = pricePrec;
    }

    /**
     * 最小变动价
     */
    public double getPriceTick() {
        return priceTick;
    }

    /**
     * Returns the same priceTick field as getPriceTick; the two names read one value.
     */
    public double getTickPrice() {
        return priceTick;
    }

    /**
     * 每手乘数
     */
    public double getTradeDot() {
        return tradeDot;
    }

    /**
     * 执行价格倍数
     */
    public float getPriceMultiple() {
        return priceMultiple;
    }

    public Commodity getTargetCommodity1() {
        return targetCommodity1;
    }

    public Commodity getTargetCommodity2() {
        return targetCommodity2;
    }

    /**
     * Only the number, so logging or string concatenation shows the commodity number and nothing
     * else.
     */
    @Override
    public String toString() {
        return commodityNo;
    }
}
