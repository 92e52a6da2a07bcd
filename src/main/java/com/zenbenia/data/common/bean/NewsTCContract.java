/*
 * Immutable technical-strategy snapshot. All values are fixed in one constructor call and exposed
 * through getters; nothing is computed or checked here.
 */
package com.zenbenia.data.common.bean;

/**
 * 合约 TC 技术策略：支撑位、阻力位、枢轴点及策略报告
 */
public class NewsTCContract {
    private final double newsLast;
    private final double newsPivot;
    private final double newsSupport1;
    private final double newsSupport2;
    private final double newsSupport3;
    private final double newsResistance1;
    private final double newsResistance2;
    private final double newsResistance3;
    private final String newsTcReport;
    /**
     * Kept as text exactly as received; it is not parsed.
     */
    private final String newsTcTime;

    /**
     * Eight doubles in a row mean that swapped support and resistance arguments compile without
     * error. Keep the order last, pivot, support 1 to 3, resistance 1 to 3. Nothing checks that
     * supports lie below the pivot or resistances above it.
     */
    public NewsTCContract(double newsLast, double newsPivot, double newsSupport1, double newsSupport2, double newsSupport3, double newsResistance1, double newsResistance2, double newsResistance3, String newsTcReport, String newsTcTime) {
        this.newsLast = newsLast;
        this.newsPivot = newsPivot;
        this.newsSupport1 = newsSupport1;
        this.newsSupport2 = newsSupport2;
        this.newsSupport3 = newsSupport3;
        this.newsResistance1 = newsResistance1;
        this.newsResistance2 = newsResistance2;
        this.newsResistance3 = newsResistance3;
        this.newsTcReport = newsTcReport;
        this.newsTcTime = newsTcTime;
    }

    public double getNewsLast() {
        return newsLast;
    }

    public double getNewsPivot() {
        return newsPivot;
    }

    public double getNewsSupport1() {
        return newsSupport1;
    }

    public double getNewsSupport2() {
        return newsSupport2;
    }

    public double getNewsSupport3() {
        return newsSupport3;
    }

    public double getNewsResistance1() {
        return newsResistance1;
    }

    public double getNewsResistance2() {
        return newsResistance2;
    }

    public double getNewsResistance3() {
        return newsResistance3;
    }

    public String getNewsTcReport() {
        return newsTcReport;
    }

    public String getNewsTcTime() {
        return newsTcTime;
    }
}
