/*
 * Derives trading figures from quote, position, money and F10 data fetched through EsDataApi and
 * the current login account. calculateFloatTB and getOpenQty read the live last price through a
 * QuoteBetData built on the contract. getOpenQty parses the margin text, takes the funds from
 * getAvailable and runs countOf once with the buy price and once with the sell price.
 * getPriceBySpecialId maps a price-type id to a quote field through getPrice and returns it as
 * text.
 */
package com.zenbenia.ui.util;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.setting.EsLoginAccountData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 交易计算：逐笔浮动盈亏、可开手数估算、按价格类型取委托价
 */
public class EsCalculateUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * 逐笔浮动盈亏 = (最新价 - 持仓均价) * 持仓量 * 每手乘数，空头取反；无行情或无账户时为0
     */
    public static double calculateFloatTB(PositionData data, EsLoginAccountData.LoginAccount account) {
        if (data == null || account == null || data.getContractNo() == null) {
            return 0;
        }
        Contract contract = EsDataApi.getQuoteContract(data.getContractNo());
        if (contract == null) {
            return 0;
        }
        QuoteBetData quote = new QuoteBetData(contract);
        double lastPrice = quote.getLastPrice();
        // A missing or invalid last price returns 0 instead of a profit computed against price 0.
        if (!quote.isValid() || lastPrice == 0) {
            return 0;
        }
        // Example: last 3500, average 3480, 2 lots and trade dot 10 give (3500 - 3480) * 2 * 10 =
        // 400. For a short position ('S') the result is -400.
        double profit = (lastPrice - data.getPositionPrice()) * data.getPositionQty().doubleValue()
                * contract.getCommodity().getTradeDot();
        return data.getDirect() == 'S' ? -profit : profit;
    }

    /**
     * 可开手数 = 可用资金 / 每手保证金。保证金取F10的交易保证金：带%时按合约价值的比例，否则为每手金额；
     * 价格为0(如市价)时按最新价估算。取不到资金或保证金时为0
     */
    public static EsOpenCount getOpenQty(Contract contract, F10Content content, double buyPrice,
                                         double sellPrice, char hedge, char orderType) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (contract == null || content == null || account == null) {
            return new EsOpenCount(0, 0);
        }
        double available = getAvailable(account);
        String margin = content.getNewsTradingMargin();
        // The pattern takes the first run of digits, with an optional decimal part, so "12%"
        // yields 12 and "8000" yields 8000. A null margin becomes an empty string, finds nothing
        // and returns zero counts.
        Matcher matcher = NUMBER.matcher(margin == null ? "" : margin);
        if (available <= 0 || !matcher.find()) {
            return new EsOpenCount(0, 0);
        }
        double value = Double.parseDouble(matcher.group());
        boolean isRatio = margin.contains("%");
        double lastPrice = new QuoteBetData(contract).getLastPrice();
        // Order type '1' always uses the last price, as does any side whose given price is zero or
        // negative. If the last price is also 0, a ratio margin gives perLot 0 and countOf returns
        // 0.
        if (orderType == '1' || buyPrice <= 0) {
            buyPrice = lastPrice;
        }
        if (orderType == '1' || sellPrice <= 0) {
            sellPrice = lastPrice;
        }
        Commodity commodity = contract.getCommodity();
        return new EsOpenCount(countOf(available, value, isRatio, buyPrice, commodity),
                countOf(available, value, isRatio, sellPrice, commodity));
    }

    private static long countOf(double available, double margin, boolean isRatio, double price,
                                Commodity commodity) {
        // Example with a ratio: price 3500, trade dot 10 and margin 12% give perLot 3500 * 10 * 12
        // / 100 = 4200, so available 100000 gives floor(23.8) = 23 lots. A fixed margin of 8000
        // gives floor(12.5) = 12.
        double perLot = isRatio ? price * commodity.getTradeDot() * margin / 100 : margin;
        return perLot > 0 ? (long) Math.floor(available / perLot) : 0;
    }

    /**
     * 账户当前币种(找不到时取第一条)的可用资金
     */
    private static double getAvailable(EsLoginAccountData.LoginAccount account) {
        List<MoneyData> list = EsDataApi.getMoneyData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo());
        MoneyData money = null;
        // Takes the first entry whose currency matches the account's; null entries are skipped.
        for (MoneyData data : list) {
            if (data != null && data.getCurrencyNo().equals(account.getCurrencyNo())) {
                money = data;
                break;
            }
        }
        if (money == null && !list.isEmpty()) {
            money = list.get(0);
        }
        // If the chosen entry has no value at index 34 of its extended data, the result is 0.
        if (money == null || money.getDataEx()[34] == null) {
            return 0;
        }
        return money.getDataEx()[34].getValue();
    }

    /**
     * 按价格类型取委托价：2 最新价，3 排队价，4 对手价，5 市价(0)，6 超价(select为超价的基准类型，
     * point为超价点数，买加卖减)
     */
    public static String getPriceBySpecialId(int orderType, int select, QuoteBetData quote,
                                             int point, boolean isBuy) {
        double price;
        if (orderType == 6) {
            // Example: buying with base type 4, sell price 3500, tick 1 and point 3 gives 3500 + 3
            // = 3503. Selling subtracts the points and starts from the buy price instead.
            double exceed = point * quote.getTickPrice();
            price = getPrice(select, quote, isBuy) + (isBuy ? exceed : -exceed);
        } else {
            price = getPrice(orderType, quote, isBuy);
        }
        // String.valueOf gives plain double text such as 3503.0, with no rounding to the tick
        // size.
        return String.valueOf(price);
    }

    private static double getPrice(int priceId, QuoteBetData quote, boolean isBuy) {
        switch (priceId) {
            case 3:
                return isBuy ? quote.getBuyPrice() : quote.getSellPrice();
            case 4:
                return isBuy ? quote.getSellPrice() : quote.getBuyPrice();
            case 5:
                return 0;
            // Id 2 and any id not listed here fall back to the last price.
            default:
                return quote.getLastPrice();
        }
    }
}
