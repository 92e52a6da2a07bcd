/*
 * Process-wide singleton holding the contract chosen on the conditional-order screen and at most
 * one listener. It forwards trade changes, and quote changes of that contract, to the listener on
 * the main thread. Its EventBus registration follows the listener, so it receives events only
 * while a screen is attached. Static helpers parse contract prices, find the newest order number
 * and build the stop orders attached to an opening order.
 */
package com.zenbenia.ui.common.setting.condition.EsStrategyData;

import android.text.TextUtils;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 条件单下单界面的数据：当前合约，其行情变化与当前账户的持仓变化交给界面
 */
public class EsStrategyData {

    public interface StrategyDataListener {
        /**
         * 当前合约的行情更新
         */
        void onQuoteChanged();

        /**
         * 委托、成交或持仓变化
         */
        void onTradeChanged();
    }

    private static EsStrategyData instance;

    private Contract mContract;
    private StrategyDataListener mListener;

    private EsStrategyData() {
    }

    /**
     * Synchronized lazy creation, so only one instance exists even when first requested from
     * several threads.
     */
    public static synchronized EsStrategyData getInstance() {
        if (instance == null) {
            instance = new EsStrategyData();
        }
        return instance;
    }

    /**
     * 换合约并订阅其行情
     */
    public void setContract(Contract contract) {
        // A null contract clears the current one without subscribing. getCoverQty then returns 0
        // and quote events are no longer forwarded.
        mContract = contract;
        if (contract != null) {
            EsDataApi.subQuote(contract.getContractNo());
        }
    }

    /**
     * 界面显示时登记，离开时传null取消
     */
    public void setListener(StrategyDataListener listener) {
        // A later listener replaces the earlier one. The isRegistered checks keep repeated calls
        // from registering twice or unregistering when not registered.
        mListener = listener;
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (listener == null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 当前账户某方向持仓的可平数量
     *
     * @param direct 持仓方向 B 多，S 空
     */
    public long getCoverQty(char direct) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null || mContract == null) {
            return 0;
        }
        AvailableQty qty = EsDataApi.getAvailableQty(mContract, direct, 'T', account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo());
        // A missing result or a null available quantity counts as 0.
        return qty == null || qty.getAvailable() == null ? 0 : qty.getAvailable().longValue();
    }

    /**
     * 刚下的委托的委托号：账户最新的一笔普通委托(strategyType为0)或策略单
     */
    public static String getNewestOrderNo(EsLoginAccountData.LoginAccount account, char strategyType) {
        // An empty result gives an empty string, which the caller passes on as the parent order
        // number.
        List<OrderData> orders = EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo(), strategyType, (char) 0, "", 1, true);
        return orders.isEmpty() ? "" : orders.get(0).getOrderNo();
    }

    /**
     * 合约的价格文本(可为分数价格)转成价格；空或无法解析时为0
     */
    public static double parsePrice(Contract contract, String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            // Fraction-style text is converted with the commodity's price denominator before
            // parsing. Unparseable text gives 0, which callers treat as invalid because they
            // require a positive price. A non-empty price needs a non-null contract.
            return Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(price,
                    contract.getCommodity().getPriceDeno()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 某开仓委托所带的止损止盈单：反向市价平仓，该委托成交(条件单触发)后最新价到达触发价时发出。
     * 止损类(O 止损、U 跟踪、L 止损、F 跟踪)多头向下、空头向上触发，其余(止盈、保本)相反。
     *
     * @param open          开仓委托
     * @param parentOrderNo 开仓委托的委托号
     */
    public static InsertOrder newStopOrder(InsertOrder open, String parentOrderNo, char strategyType,
                                           double triggerPrice) {
        InsertOrder stop = new InsertOrder();
        stop.setCompanyNo(open.getCompanyNo());
        stop.setUserNo(open.getUserNo());
        stop.setAddressNo(open.getAddressNo());
        stop.setContractNo(open.getContractNo());
        stop.setHedge(open.getHedge());
        stop.setOrderQty(open.getOrderQty());
        stop.setValidType(open.getValidType());
        stop.setOrderWay(open.getOrderWay());
        stop.setDirect(open.getDirect() == 'B' ? 'S' : 'B');
        stop.setOffset('C');
        stop.setOrderType('1');
        stop.setOrderPriceType('m');
        stop.setOrderPrice("0");
        stop.setStrategyType(strategyType);
        stop.setTriggerMode('L');
        // Example: for a buy opening, stop type 'O' is a loss type, and true == true gives 'L'.
        // The same buy with profit type 'S' gives 'G'. For a sell opening the results swap, so a
        // short's stop loss triggers on 'G'.
        boolean isLoss = "OULF".indexOf(strategyType) >= 0;
        stop.setTriggerCondition(isLoss == (open.getDirect() == 'B') ? 'L' : 'G');
        stop.setTriggerPrice(triggerPrice);
        stop.setParentOrderNo(parentOrderNo);
        return stop;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        // 99 成交，100 持仓，115 委托
        int action = event.getAction();
        // Trade changes are not filtered by contract or account; the listener recomputes what it
        // needs.
        if (mListener != null && (action == 99 || action == 100 || action == 115)) {
            mListener.onTradeChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        if (mListener != null && event.getAction() == 32 && mContract != null
                && mContract.getContractNo().equals(event.getContractNo())) {
            mListener.onQuoteChanged();
        }
    }
}
