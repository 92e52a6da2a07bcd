package com.star.mobile;

import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Currency;

/**
 * Stand-in for the vendor native library's commodity record (com.star.mobile, JNI), filled from
 * the in-memory market. Type: F future, O option, S/M spread, Z main (index), T stock.
 */
public class SCommodity {
    String commodityNo;
    String commodityName;
    char commodityType;
    SExchange exchange;
    String currencyNo;
    double exchangeRate;
    char coverMode;
    int priceDeno;
    int pricePrec;
    double priceTick;
    double tradeDot;
    float priceMultiple;
    SCommodity targetCommodity1;
    SCommodity targetCommodity2;

    public String getCommodityNo() {
        return commodityNo;
    }

    public Commodity toCommodity() {
        return new Commodity(commodityNo, commodityName, commodityType,
                exchange == null ? null : exchange.toExchange(),
                new Currency(currencyNo, exchangeRate), coverMode, priceDeno, pricePrec,
                priceTick, tradeDot, priceMultiple,
                targetCommodity1 == null ? null : targetCommodity1.toCommodity(),
                targetCommodity2 == null ? null : targetCommodity2.toCommodity());
    }
}
