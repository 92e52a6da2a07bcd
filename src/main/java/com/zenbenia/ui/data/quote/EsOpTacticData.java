/*
 * Keeps one shared copy of an option-strategy calculator's state: the chosen option series, the
 * chosen strategy from a fixed list of twelve, the one or two option legs derived from them, and
 * the break-even prices and chart ranges computed from those legs. Choosing a series or strategy
 * rebuilds the legs from the strike pairs nearest the underlying's last price, moves quote
 * subscriptions from the old contracts to the new ones, and, when subscribing succeeds, runs
 * updateDataInfo and posts an EventBus message. updateDataInfo must run its three steps in order:
 * leg prices first, then zero-profit prices from those prices, then chart bounds that read the
 * zero prices. Once registerListener has been called, quote events for the underlying or any leg
 * trigger the same recomputation on the main thread. The getters return the live internal objects,
 * not copies.
 */
package com.zenbenia.ui.data.quote;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsOpConOperate;
import com.zenbenia.ui.common.bean.EsOpKeyPrice;
import com.zenbenia.ui.common.bean.EsOpPLDrawData;
import com.zenbenia.ui.common.bean.EsOpProfitLoassData;
import com.zenbenia.ui.common.bean.EsOpTactic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Quote updates only reach quoteEvent between registerListener and unRegisterListener, so the
 * calculated data goes stale outside that window.
 */
public class EsOpTacticData {

    /**
     * Used only to load string resources for tactic names, introductions and error texts.
     */
    private Context mContext;

    // 当前选择的基础合约
    private OptionSeries mOpSeries;

    // 期权策略
    private EsOpTactic mOpTactic;

    // 期权合约操作
    private ArrayList<EsOpConOperate> mOpConOperates;

    // 期权策略列表
    private ArrayList<EsOpTactic> mOpTactics;

    // 期权策略关键价位
    private EsOpKeyPrice mOpKeyPrice;

    // 期权策略盈亏作图数据
    private EsOpPLDrawData mEsOpPLDrawData;

    /**
     * Created on the first getInstance call. The context given then is the one kept for the life
     * of the process; contexts passed to later calls are ignored.
     */
    private static EsOpTacticData instance;

    public static synchronized EsOpTacticData getInstance(Context context) {
        if (instance == null) {
            instance = new EsOpTacticData(context);
        }

        return instance;
    }

    /**
     * The isRegistered check makes repeated calls harmless; registering the same subscriber twice
     * would make EventBus throw.
     */
    public void registerListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterListener() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 给期权策略对象初始化一组合约
     */
    public void initOpTacticSeries(int tacticPosition, OptionSeries series) {
        // A position outside the list throws IndexOutOfBoundsException here, before the null
        // checks run.
        EsOpTactic tactic = mOpTactics.get(tacticPosition);

        if (tactic == null || series == null)
            return;

        // The tactic is assigned directly instead of through setOpTactic, so the legs are rebuilt
        // once, inside setOpSeries, even when the tactic ID did not change.
        mOpTactic = tactic;

        setOpSeries(series);
    }

    /**
     * 设置基础合约组，同时改变关联的数据
     *
     * @param OpSeries 新的期权合约组
     */
    public void setOpSeries(@Nullable OptionSeries OpSeries) {
        // The previous underlying's subscription is dropped before the new one is added. On first
        // use mOpSeries is the empty series built in the constructor, so nothing is unsubscribed.
        if (mOpSeries.getTargetContract() != null)
            EsDataApi.unSubQuote(mOpSeries.getTargetContract().getContractNo());

        if (OpSeries.getTargetContract() != null)
            EsDataApi.subQuote(OpSeries.getTargetContract().getContractNo());

        mOpSeries = OpSeries;

        // 清除上次策略图显示
        mEsOpPLDrawData.setValid(false);

        // 改变合约操作
        setOpConOperates(getOpConOperatesByTactic(mOpSeries, mOpTactic));
    }

    /**
     * 设置要选择的期权策略，根据基础合约同时改变关联的数据
     *
     * @param OpTactic 要设置的期权合约
     */
    public void setOpTactic(@Nullable EsOpTactic OpTactic) {
        // Tactics are compared by ID only, so passing a different object with the current ID
        // changes nothing and does not rebuild the legs.
        if (OpTactic.getTacticID() != mOpTactic.getTacticID()) {
            mOpTactic = OpTactic;

            setOpConOperates(getOpConOperatesByTactic(mOpSeries, mOpTactic));
        }
    }

    /**
     * 设置要选择的期权策略，根据基础合约同时改变关联的数据
     *
     * @param position 要设置的期权合约在列表中的位置
     */
    public void setOpTactic(int position) {
        // Positions at or past the end are ignored; a negative position still reaches get and
        // throws.
        if (position < mOpTactics.size())
            setOpTactic(mOpTactics.get(position));
    }

    /**
     * 改变期权合约的行权价格
     *
     * @param index       要改变的期权对所在索引
     * @param contractNo  要改变的期货合约No
     * @param StrikePrice 选择的行权价
     */
    public void changeStrikePrice(int index, String contractNo, String StrikePrice) {
        // Indexes at or past the end are ignored, and the leg list is never resized here, so its
        // order stays as getOpConOperatesByTactic left it (ascending strike).
        if (index < mOpConOperates.size()) {
            EsOpConOperate conOperate = mOpConOperates.get(index);

            EsDataApi.unSubQuote(conOperate.getContractNo());

            conOperate.setContractNo(contractNo);

            // StrikePrice must parse as a number; Double.valueOf throws NumberFormatException
            // otherwise, after the old contract has already been unsubscribed and replaced.
            conOperate.setStrikePrice(Double.valueOf(StrikePrice));

            // Recalculation and notification happen only when the new subscription returns 0; on
            // any other result the leg keeps its new contract and strike, but its price and the
            // chart are not refreshed.
            if (EsDataApi.subQuote(conOperate.getContractNo()) == 0) {
                updateDataInfo();

                notifyListener();
            }
        }
    }

    /**
     * 获得本次设置下的 盈亏信息对象
     *
     * @return 盈亏信息对象
     */
    public EsOpProfitLoassData getOpProfitLossData() {
        // With no legs, the returned object carries no max values and no balance prices.
        EsOpProfitLoassData profitLoassData = new EsOpProfitLoassData();

        if (mOpConOperates.size() > 0) {
            // Chart values are per unit, so they are scaled by the first leg's commodity trade
            // dot; the same factor is used for every leg.
            double tradeDot = EsDataApi.getQuoteContract(mOpConOperates.get(0).getContractNo())
                    .getCommodity().getTradeDot();

            // PLType picks which bound is a number: 2 shows both, 0 shows a numeric max loss with
            // the unlimited text as max profit, and 1 shows a numeric max profit with the same
            // unlimited text as max loss. Any other type leaves both unset.
            if (mOpTactic.getPLType() == 2) {
                profitLoassData.setMaxProfit(
                        String.valueOf(mEsOpPLDrawData.getMaxProfit() * tradeDot));
                profitLoassData.setMaxLoss(
                        String.valueOf(mEsOpPLDrawData.getMaxLoss() * tradeDot));
            } else if (mOpTactic.getPLType() == 0) {
                profitLoassData.setMaxLoss(
                        String.valueOf(mEsOpPLDrawData.getMaxLoss() * tradeDot));
                profitLoassData.setMaxProfit(
                        mContext.getString(R.string.es_option_tactic_profit_unlimit));
            } else if (mOpTactic.getPLType() == 1) {
                profitLoassData.setMaxProfit(
                        String.valueOf(mEsOpPLDrawData.getMaxProfit() * tradeDot));
                profitLoassData.setMaxLoss(
                        mContext.getString(R.string.es_option_tactic_profit_unlimit));
            }

            // Balance prices are the zero-profit prices from the last getKeyPrices run, converted
            // unscaled to strings.
            for (int i = 0; i < mOpKeyPrice.getZeroPrices().size(); i++) {
                profitLoassData.addBalancePrice(
                        String.valueOf(mOpKeyPrice.getZeroPrices().get(i)));
            }
        }

        return profitLoassData;
    }

    /**
     * Every field starts as an empty, non-null object so setOpSeries, setOpTactic and the getters
     * can dereference them before any series is chosen.
     */
    private EsOpTacticData(Context context) {
        mContext = context;
        mOpSeries = new OptionSeries();
        mOpTactics = new ArrayList<>(12);
        mOpConOperates = new ArrayList<>(2);
        mOpTactic = new EsOpTactic();
        mOpKeyPrice = new EsOpKeyPrice();
        mEsOpPLDrawData = new EsOpPLDrawData();

        initTactic();
    }

    /**
     * 根据合约编号 查看最新的合约操作金额
     *
     * @param operate 策略行为int值
     * @return 合约操作价格
     */
    private Double getOpContractMoney(String contractNo, int operate) {
        // Operations other than 1 to 6 (such as 0) fall through both branches and leave the price
        // at 0.0.
        Double money = 0.0;

        Contract quoteContract = EsDataApi.getQuoteContract(contractNo);

        QuoteBetData quoteBetData = new QuoteBetData(quoteContract);

        // 买入操作取卖价，卖出操作取买价
        if ((operate == 3)
                || (operate == 5)
                || (operate == 1)) {
            money = quoteBetData.getSellPrice();
        } else if ((operate == 4)
                || (operate == 6)
                || (operate == 2)) {
            money = quoteBetData.getBuyPrice();
        }

        // The previous settlement price is used only when the chosen side price is 0 and there is
        // no last price either; if a last price exists, 0 is returned and updateOpConMoney marks
        // the leg as having no price.
        if (money == 0.0 && quoteBetData.getLastPrice() == 0.0)
            money = quoteBetData.getPreSettlePrice();

        return money;
    }

    /**
     * 获取当前的策略对象
     *
     * @return 当前的策略对象
     */
    public EsOpTactic getOpTactic() {
        return mOpTactic;
    }

    /**
     * 获取期权策略的列表
     *
     * @return 期权策略的列表
     */
    public ArrayList<EsOpTactic> getOpTactics() {
        return mOpTactics;
    }

    /**
     * 数据变化 要调用的方法，改变策略合约，作图
     */
    public void updateDataInfo() {
        // Order matters: getKeyPrices needs the prices set by updateOpConMoney, and
        // getMaxMinLossProfit reads the zero prices that getKeyPrices produced.
        updateOpConMoney();
        getKeyPrices();
        getMaxMinLossProfit();
    }

    /**
     * 更新期权合约列表的价格
     */
    private void updateOpConMoney() {
        for (EsOpConOperate opConOperate : mOpConOperates) {
            Double money = getOpContractMoney(opConOperate.getContractNo(),
                    opConOperate.getTacticOperate());

            // A missing or zero price keeps the leg's previous money value and only sets the error
            // text, so calculations continue with the old price.
            if (money == null || money == 0.0) {
                opConOperate.setErrorText(mContext.getString(R.string.es_option_tactic_no_price));
            } else {
                opConOperate.setMoney(money);
                opConOperate.setErrorText("");
            }
        }
    }

    /**
     * 策略对象内的期权合约组
     *
     * @return 策略对象内的期权合约组
     */
    public OptionSeries getOpSeries() {
        return mOpSeries;
    }

    public EsOpKeyPrice getOpKeyPrice() {
        return mOpKeyPrice;
    }

    /**
     * 获得策略作图数据
     *
     * @return 获得期权策略作图对象
     */
    public EsOpPLDrawData getOpPLDrawData() {
        return mEsOpPLDrawData;
    }

    /**
     * 以策略的所有行权价为起始价格 计算所有下界点的盈亏
     */
    private void getKeyPrices() {
        // Strikes are placed at indexes 1..n so slot 0 and slot n+1 stay free for a padding price
        // below and above. The arrays hold 10 entries, which covers the at most two legs built by
        // getOpConOperatesByTactic.
        if (mOpConOperates.size() > 0) {
            int n;
            double[] price = new double[10];
            for (n = 0; n < mOpConOperates.size(); n++) {
                price[n + 1] = mOpConOperates.get(n).getStrikePrice();
            }

            sort(price, 1, n);

            // A price precision p gives a unit of 0.1^p, and a negative p gives 10^-p; for p = 2
            // the unit is 0.01, so the padding is 100 * 0.01 = 1.0 on each side.
            int priceDot1 = mOpSeries.getTargetContract().getCommodity().getPricePrec();
            double priceDot2 = priceDot1 < 0 ? Math.pow(10, -priceDot1)
                    : Math.pow(0.1, priceDot1);

            price[0] = price[1] - priceDot2 * 100.0;
            price[n + 1] = price[n] + priceDot2 * 100.0;
            n += 2;

            double[] pl = new double[10];
            for (int i = 0; i < n; i++) {
                pl[i] = getLossAndProfit(price[i]);
            }

            // Each pair of neighbouring sample prices forms a segment; the profit line is treated
            // as straight between them, and its zero is found by linear interpolation: zp =
            // price[i+1] - pl[i+1] / k.
            mOpKeyPrice.clearZeroPrice();
            for (int i = 0; i < n - 1; i++) {
                // Segments that are zero at both ends or flat (k == 0) yield no zero price.
                if ((pl[i] != 0) || (pl[i + 1] != 0.0)) {
                    double k = (pl[i + 1] - pl[i]) / (price[i + 1] - price[i]);
                    if (k != 0.0) {
                        double zp = (price[i + 1] - pl[i + 1] / k);

                        // A sign change or a zero endpoint means the zero lies inside the segment.
                        // Example with one bought call, strike 100, premium 5, precision 0:
                        // samples 0, 100, 200 give P/L -5, -5, 95; the first segment is flat, the
                        // second has k = 1 and zp = 200 - 95 = 105, which is added.
                        if (pl[i] * pl[i + 1] <= 0.0) {
                            mOpKeyPrice.addZeroPrice(zp);
                            mOpKeyPrice.addZeroCount();
                        } else if (pl[i] * pl[i + 1] != 0.0) {
                            // When both ends have the same sign, the zero is only kept if it lies
                            // outside the sampled range: below the first strike on the first
                            // segment, or above the last strike on the last segment.
                            if (i == 0 && zp < price[i + 1]) {
                                mOpKeyPrice.addZeroPrice(zp);
                                mOpKeyPrice.addZeroCount();
                            } else if (i == n - 2 && zp > price[i]) {
                                mOpKeyPrice.addZeroPrice(zp);
                                mOpKeyPrice.addZeroCount();
                            }
                        }
                        // A zero price below 0 is dropped. With one zero it is cleared; with two,
                        // the second moves into first place. This runs after every segment, so the
                        // count and list must stay in step.
                        if (mOpKeyPrice.getZeroCount() == 1
                                && mOpKeyPrice.getZeroPrices().get(0) < 0.0) {
                            mOpKeyPrice.setZeroCount(0);
                            mOpKeyPrice.getZeroPrices().clear();
                        } else if (mOpKeyPrice.getZeroCount() == 2
                                && mOpKeyPrice.getZeroPrices().get(0) < 0.0) {
                            mOpKeyPrice.getZeroPrices()
                                    .set(0, mOpKeyPrice.getZeroPrices().get(1));
                            mOpKeyPrice.getZeroPrices().remove(1);
                            mOpKeyPrice.setZeroCount(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取最大最小  作图所需要的  最大盈亏、最大亏损、起始价、终止价
     */
    private void getMaxMinLossProfit() {
        // With no legs the draw data keeps the invalid flag set by setOpSeries.
        if (mOpConOperates.size() <= 0)
            return;

        double minLossProfit = Double.MAX_VALUE;
        double maxLossProfit = Double.MAX_VALUE;
        double maxStrikePrice = 0.0;
        double minStrikePrice = Double.MAX_VALUE;
        double maxActionFee = 0.0;

        mEsOpPLDrawData.setValid(true);
        // 找出最大最小行权价和费用，设置起始价
        if (mOpConOperates.size() == 1) {
            // The single-leg branch reads the first zero price and throws if getKeyPrices found
            // none. The range spans the distance between strike and break-even on both sides; for
            // strike 100 and break-even 105 the span is 5, giving 95 to 110.
            double StrikePrice = mOpConOperates.get(0).getStrikePrice();
            double KeyPrice = mOpKeyPrice.getZeroPrices().get(0);
            double span = Math.abs(mOpConOperates.get(0).getStrikePrice()
                    - mOpKeyPrice.getZeroPrices().get(0));

            if (StrikePrice > KeyPrice) {
                mEsOpPLDrawData.setStartPrice(KeyPrice - span);
                mEsOpPLDrawData.setEndPrice(StrikePrice + span);
            } else {
                mEsOpPLDrawData.setEndPrice(KeyPrice + span);
                mEsOpPLDrawData.setStartPrice(StrikePrice - span);
            }
        } else {
            for (int i = 0; i < mOpConOperates.size(); i++) {
                // The negated comparisons act as >= and <=, so equal values also overwrite; the
                // loops find the highest and lowest strike and the largest leg price.
                if (!(maxStrikePrice > mOpConOperates.get(i).getStrikePrice()))
                    maxStrikePrice = mOpConOperates.get(i).getStrikePrice();
                if (!(minStrikePrice < mOpConOperates.get(i).getStrikePrice()))
                    minStrikePrice = mOpConOperates.get(i).getStrikePrice();
                if (!(maxActionFee > mOpConOperates.get(i).getMoney()))
                    maxActionFee = mOpConOperates.get(i).getMoney();
            }

            // Zero prices widen the strike range, so break-even points always fall inside the
            // chart.
            for (int i = 0; i < mOpKeyPrice.getZeroCount(); i++) {
                if (!(maxStrikePrice > mOpKeyPrice.getZeroPrices().get(i)))
                    maxStrikePrice = mOpKeyPrice.getZeroPrices().get(i);
                if (!(minStrikePrice < mOpKeyPrice.getZeroPrices().get(i)))
                    minStrikePrice = mOpKeyPrice.getZeroPrices().get(i);
            }

            // For two legs the range is padded by 300 ticks of the underlying on each side; a tick
            // of 0.2 adds 60 below the lowest and above the highest price.
            QuoteBetData quoteBetData = new QuoteBetData(mOpSeries.getTargetContract());
            mEsOpPLDrawData.setStartPrice(
                    minStrikePrice - quoteBetData.getTickPrice() * 300);
            mEsOpPLDrawData.setEndPrice(
                    maxStrikePrice + quoteBetData.getTickPrice() * 300);
        }

        // 在起始价到截止价之间寻找最大最小盈亏
        ArrayList<Double> profit = new ArrayList<>(16);
        // The first pass samples P/L only at the strikes.
        for (int i = 0; i < mOpConOperates.size(); i++)
            profit.add(getLossAndProfit(mOpConOperates.get(i).getStrikePrice()));

        // This pass keeps the highest strike P/L, floored at -1022, as max profit and the lowest
        // as max loss.
        minLossProfit = -1022.0;
        for (int i = 0; i < profit.size(); i++) {
            if (!(minLossProfit > profit.get(i)))
                minLossProfit = profit.get(i);

            if (!(maxLossProfit < profit.get(i)))
                maxLossProfit = profit.get(i);
        }

        mEsOpPLDrawData.setMaxProfit(minLossProfit);
        mEsOpPLDrawData.setMaxLoss(maxLossProfit);

        // The second pass adds the P/L at both ends of the chart range. minLossProfit grows to the
        // largest absolute value seen, and maxLossProfit keeps the smallest raw value.
        profit.add(getLossAndProfit(mEsOpPLDrawData.getStartPrice()));
        profit.add(getLossAndProfit(mEsOpPLDrawData.getEndPrice()));

        for (int i = 0; i < profit.size(); i++) {
            if (!(minLossProfit > Math.abs(profit.get(i))))
                minLossProfit = Math.abs(profit.get(i));

            if (!(maxLossProfit < profit.get(i)))
                maxLossProfit = profit.get(i);
        }

        // Whenever the two results do not cancel exactly, the vertical draw range is set
        // symmetric, 1.5 times the largest absolute P/L above and below zero.
        if (Math.abs(minLossProfit + maxLossProfit) > 0.0) {
            mEsOpPLDrawData.setMaxDrawProfit(minLossProfit * 1.5);
            mEsOpPLDrawData.setMaxDrawLoss(-minLossProfit * 1.5);
        } else {
            mEsOpPLDrawData.setMaxDrawProfit(-maxLossProfit * 1.5);
            mEsOpPLDrawData.setMaxDrawLoss(maxLossProfit * 1.5);
        }

        // Prices below zero are not drawn, so the start is clamped to 0 after all P/L values have
        // been sampled.
        if (mEsOpPLDrawData.getStartPrice() < 0.0)
            mEsOpPLDrawData.setStartPrice(0.0);
    }

    /**
     * 通过给定的指定价格  获取当前操作列表的盈亏   于获得作图的点数据
     *
     * @param openPrice 指定价格
     * @return 盈亏
     */
    public double getLossAndProfit(double openPrice) {
        // Sums the value at expiry of every leg at the given underlying price, in price units per
        // unit of contract. For a bought call with strike 100 and premium 5, a price of 110 gives
        // 110 - 100 - 5 = 5, and a price of 90 gives -5.
        double pl = 0.0;

        for (int i = 0; i < mOpConOperates.size(); i++) {
            EsOpConOperate conOperate = mOpConOperates.get(i);

            double plTmp = 0.0;
            double sp = conOperate.getStrikePrice();
            double m = conOperate.getMoney();

            // Operations outside 1 to 6 contribute 0 to the total.
            if (conOperate.getTacticOperate() == 1) {
                // 买入标的
                plTmp = openPrice - m;
            } else if (conOperate.getTacticOperate() == 2) {
                // 卖出标的
                plTmp = m - openPrice;
            } else if (conOperate.getTacticOperate() == 3) {
                // 买入看涨
                if (openPrice < sp)
                    plTmp = -m;
                else
                    plTmp = openPrice - sp - m;
            } else if (conOperate.getTacticOperate() == 4) {
                // 卖出看涨
                if (openPrice < sp)
                    plTmp = m;
                else
                    plTmp = sp + m - openPrice;
            } else if (conOperate.getTacticOperate() == 5) {
                // 买入看跌
                if (openPrice < sp)
                    plTmp = sp - m - openPrice;
                else
                    plTmp = -m;
            } else if (conOperate.getTacticOperate() == 6) {
                // 卖出看跌
                if (openPrice < sp)
                    plTmp = m + openPrice - sp;
                else
                    plTmp = m;
            }

            pl += plTmp;
        }

        return pl;
    }

    /**
     * 按照策略，设置策略关联的合约组
     *
     * @param opConOperates 要设置的合约
     */
    private void setOpConOperates(ArrayList<EsOpConOperate> opConOperates) {
        // A null list keeps the current legs and their subscriptions unchanged.
        if (opConOperates == null)
            return;

        if (mOpConOperates != null) {
            for (EsOpConOperate conOperate : mOpConOperates) {
                EsDataApi.unSubQuote(conOperate.getContractNo());
            }
        }

        // The new list replaces the old one; callers that kept the list from getOpConOperates
        // still hold the old object.
        mOpConOperates = opConOperates;

        boolean subOk = false;

        // subOk is overwritten on each pass, so it ends up showing only the last contract's
        // subscribe result. An empty list leaves it false, so no recalculation or notification
        // runs.
        for (EsOpConOperate conOperate : mOpConOperates) {
            if (EsDataApi.subQuote(conOperate.getContractNo()) == 0)
                subOk = true;
            else
                subOk = false;
        }

        if (subOk) {
            updateDataInfo();

            notifyListener();
        }
    }

    /**
     * 获取策略所关联的合约组
     *
     * @return 合约组
     */
    public ArrayList<EsOpConOperate> getOpConOperates() {
        return mOpConOperates;
    }

    /**
     * 当前订阅的合约是否在关联合约组里
     *
     * @param contractNo 要判断的合约号
     * @return 是否关联
     */
    private boolean isOpConOperate(String contractNo) {
        for (int i = 0; i < mOpConOperates.size(); i++) {
            // Matching is by exact contract number; contractNo must be non-null.
            if (contractNo.equals(mOpConOperates.get(i).getContractNo()))
                return true;
        }

        return false;
    }

    /**
     * 根据指定策略得到其相关的合约组
     *
     * @param series 策略组
     * @param tactic 策略对象
     * @return 合约组
     */
    private ArrayList<EsOpConOperate> getOpConOperatesByTactic(
            OptionSeries series,
            EsOpTactic tactic) {
        ArrayList<EsOpConOperate> operates = new ArrayList<>(2);
        ArrayList<OptionContractPair> pairs;

        // The pair list is in the order getLevelOptionPair builds it: index 0 is the pair after
        // the nearest strike, and index 1 is the nearest one.
        pairs = getLevelOptionPair(series);

        // Fewer than two pairs (no target contract, no pairs, or the nearest pair is the last one)
        // give an empty leg list.
        if (pairs == null || pairs.size() != 2) {
            return operates;
        }

        OptionContractPair pair1 = pairs.get(0);
        OptionContractPair pair2 = pairs.get(1);

        // Condition picks the pairs: 0 builds one leg from pair1, 2 builds both legs on pair1, 3
        // uses pair1 then pair2, and 1 uses pair2 then pair1. Any other condition gives an empty
        // list.
        if (tactic.getCondition() == 0) {
            operates.add(getOpConOperateByTactic(pair1, tactic.getOperate1()));
        } else if (tactic.getCondition() == 2) {
            operates.add(getOpConOperateByTactic(pair1, tactic.getOperate1()));
            operates.add(getOpConOperateByTactic(pair1, tactic.getOperate2()));
        } else if (tactic.getCondition() == 3) {
            operates.add(getOpConOperateByTactic(pair1, tactic.getOperate1()));
            operates.add(getOpConOperateByTactic(pair2, tactic.getOperate2()));
        } else if (tactic.getCondition() == 1) {
            operates.add(getOpConOperateByTactic(pair2, tactic.getOperate1()));
            operates.add(getOpConOperateByTactic(pair1, tactic.getOperate2()));
        }

        // Two legs are reordered by ascending strike so later code can treat index 0 as the lower
        // strike; equal strikes put the second leg first.
        if (operates.size() == 2) {
            EsOpConOperate option1 = operates.get(0);
            EsOpConOperate option2 = operates.get(1);

            operates.clear();

            if (option1.getStrikePrice() < option2.getStrikePrice()) {
                operates.add(option1);
                operates.add(option2);
            } else {
                operates.add(option2);
                operates.add(option1);
            }
        }

        return operates;
    }

    /**
     * 获取策略关联的一个期权操作行为
     *
     * @param pair 合约对
     * @param type 策略行为
     * @return 期权操作对象
     */
    private EsOpConOperate getOpConOperateByTactic(OptionContractPair pair,
                                                   int type) {
        EsOpConOperate conOperate = new EsOpConOperate();

        // A null pair gives a leg with default fields and no contract.
        if (pair == null)
            return conOperate;

        conOperate.setTacticOperate(type);
        // The strike arrives as a string and must parse as a number, otherwise Double.valueOf
        // throws.
        conOperate.setStrikePrice(Double.valueOf(pair.getStrikePrice()));

        // 看涨操作取合约对的第一个合约，看跌操作取第二个
        if ((type == 3)
                || (type == 4)) {
            conOperate.setContractNo(pair.getContract1().getContractNo());
        } else if ((type == 5)
                || (type == 6)) {
            conOperate.setContractNo(pair.getContract2().getContractNo());
        }

        Double money = getOpContractMoney(conOperate.getContractNo(),
                conOperate.getTacticOperate());

        // Unlike updateOpConMoney, a price of 0 is stored here with an empty error text; it is
        // only flagged after the next updateDataInfo.
        if (money == null) {
            conOperate.setErrorText("合约无买卖价");
        } else {
            conOperate.setMoney(money);
            conOperate.setErrorText("");
        }

        return conOperate;
    }

    /**
     * 查询当前品种最相近的虚平和实平合约对
     *
     * @return 最相近的虚平/实平合约对
     */
    private ArrayList<OptionContractPair> getLevelOptionPair(OptionSeries series) {
        if (series == null)
            return null;

        ArrayList<OptionContractPair> pairs = new ArrayList<>(2);
        double minExercisePrice = Double.MAX_VALUE;
        int maxIndex = 0;

        if (series.getTargetContract() == null) {
            return null;
        }

        QuoteBetData quoteBetData = new QuoteBetData(series.getTargetContract());
        // The underlying's last price is the reference the strikes are measured against.
        double headPrice = quoteBetData.getLastPrice();

        List<OptionContractPair> allPairs;

        allPairs = EsDataApi.getOptionContractPairData(series.getSeriesNo(), 0);

        for (int i = 0; i < allPairs.size(); i++) {
            // Multiplication binds first, so the offset is |lastPrice - strike * priceMultiple|.
            // The strict comparison keeps the first pair on ties, and an empty pair list leaves
            // the index at 0.
            double offset = Math.abs(headPrice - Double.valueOf(allPairs.get(i).getStrikePrice())
                    * series.getTargetContract().getCommodity().getPriceMultiple());
            if (offset < minExercisePrice) {
                minExercisePrice = offset;
                maxIndex = i;
            }
        }

        // The pair after the nearest one is added first, then the nearest, so when the nearest is
        // the last pair, only one pair is returned.
        if ((maxIndex + 1) < allPairs.size())
            pairs.add(allPairs.get(maxIndex + 1));

        if (maxIndex < allPairs.size())
            pairs.add(allPairs.get(maxIndex));

        return pairs;
    }

    /**
     * 订阅报价发生变化的时候 / 策略对象改变的时候
     * 通知注册的策略改变监听器
     */
    private void notifyListener() {
        // Listeners subscribed to EsEventMessage receive this on the thread their subscription
        // declares.
        EventBus.getDefault()
                .post(new EsEventMessage(3, 28));
    }

    /**
     * 以快速排序 给 待作图的策略价格排序 从小到大
     *
     * @param arr    要排序的策略价格数据
     * @param low    排序区间的起始位置
     * @param height 排序区间的结束位置
     */
    private void sort(double[] arr, int low, int height) {
        // Sorts arr[low..height] in place, both ends inclusive, using arr[low] as the pivot.
        // Example: [_, 120, 100] sorted over 1..2 becomes [_, 100, 120].
        if (low >= height)
        {
            return;
        }

        double indexele = arr[low];
        int i = low;
        int j = height;

        while (i < j) {
            while ((i < j) && (indexele <= arr[j]))
                j--;

            // Values smaller than the pivot move left and larger values move right until i meets
            // j, where the pivot is placed.
            arr[i] = arr[j];

            while ((i < j) && (indexele >= arr[i]))
                i++;

            arr[j] = arr[i];
        }

        arr[i] = indexele;

        sort(arr, low, i - 1);
        sort(arr, i + 1, height);
    }

    /**
     * 加载基本策略的条款内容
     */
    private void initTactic() {
        // Tactics of type 0 have one leg (condition 0, operate2 0) and tactics of type 1 have two.
        // The list order is the position used by setOpTactic(int) and initOpTacticSeries, while
        // IDs are not in list order.
        EsOpTactic tactic = new EsOpTactic();

        tactic.setTacticType(0);
        tactic.setTacticID(0);
        tactic.setOperate1(3);
        tactic.setOperate2(0);
        tactic.setCondition(0);
        tactic.setPLType(0);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_bullish));
        tactic.setTacticIcon(R.drawable.es_option_tactic_bullish);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_bullish_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_bullish));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(0);
        tactic.setTacticID(4);
        tactic.setOperate1(5);
        tactic.setOperate2(0);
        tactic.setCondition(0);
        tactic.setPLType(0);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_bearish));
        tactic.setTacticIcon(R.drawable.es_option_tactic_bearish);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_bearish_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_bearish));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(0);
        tactic.setTacticID(5);
        tactic.setOperate1(4);
        tactic.setOperate2(0);
        tactic.setCondition(0);
        tactic.setPLType(1);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_not_rise));
        tactic.setTacticIcon(R.drawable.es_option_tactic_not_rise);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_not_rise_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_not_rise));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(0);
        tactic.setTacticID(1);
        tactic.setOperate1(6);
        tactic.setOperate2(0);
        tactic.setCondition(0);
        tactic.setPLType(1);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_not_fall));
        tactic.setTacticIcon(R.drawable.es_option_tactic_not_fall);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_not_fall_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_not_fall));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(10);
        tactic.setOperate1(3);
        tactic.setOperate2(5);
        tactic.setCondition(2);
        tactic.setPLType(0);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_break));
        tactic.setTacticIcon(R.drawable.es_option_tactic_break);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_break_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_break));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(8);
        tactic.setOperate1(4);
        tactic.setOperate2(6);
        tactic.setCondition(2);
        tactic.setPLType(1);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(11);
        tactic.setOperate1(3);
        tactic.setOperate2(5);
        tactic.setCondition(3);
        tactic.setPLType(0);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_break_strangle));
        tactic.setTacticIcon(R.drawable.es_option_tactic_break_strangle);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_break_strangle_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_break_strangle));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(9);
        tactic.setOperate1(4);
        tactic.setOperate2(6);
        tactic.setCondition(3);
        tactic.setPLType(1);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull_strangle));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull_strangle);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_strangle_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull_strangle));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(2);
        tactic.setOperate1(3);
        tactic.setOperate2(4);
        tactic.setCondition(1);
        tactic.setPLType(2);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull_rise_call));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull_rise_call);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_rise_call_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull_rise_call));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(3);
        tactic.setOperate1(5);
        tactic.setOperate2(6);
        tactic.setCondition(1);
        tactic.setPLType(2);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull_rise_put));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull_rise_put);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_rise_put_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull_rise_put));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(7);
        tactic.setOperate1(5);
        tactic.setOperate2(6);
        tactic.setCondition(3);
        tactic.setPLType(2);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull_fall_put));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull_fall_put);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_fall_put_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull_fall_put));
        mOpTactics.add(tactic);

        tactic = new EsOpTactic();
        tactic.setTacticType(1);
        tactic.setTacticID(6);
        tactic.setOperate1(3);
        tactic.setOperate2(4);
        tactic.setCondition(3);
        tactic.setPLType(2);
        tactic.setTacticName(mContext.getString(R.string.es_option_tactic_name_dull_fall_call));
        tactic.setTacticIcon(R.drawable.es_option_tactic_dull_fall_call);
        tactic.setTacticNightIcon(R.drawable.es_option_tactic_dull_fall_call_night);
        tactic.setIntroduction(mContext.getString(R.string.es_option_tactic_introduction_dull_fall_call));
        mOpTactics.add(tactic);
    }


    /**
     * 监听订阅返回事件
     *
     * @param event 订阅返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Only action 32 is handled; all other quote actions are ignored.
        int action = event.getAction();
        if (action == 32) {
            String contractNo = event.getContractNo();

            // Only updates for the current underlying or one of the current legs matter, and only
            // once a target contract is set.
            if ((mOpSeries.getTargetContract() != null) &&
                    (mOpSeries.getTargetContract().getContractNo()
                            .equals(contractNo) ||
                            isOpConOperate(contractNo))) {
                // An empty leg list is rebuilt here, since a quote for the underlying may now
                // supply the last price needed to choose strike pairs; otherwise the existing legs
                // are just repriced and redrawn.
                if (mOpConOperates.size() == 0) {
                    setOpConOperates(getOpConOperatesByTactic(mOpSeries, mOpTactic));
                } else {
                    updateDataInfo();

                    notifyListener();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
    }
}
