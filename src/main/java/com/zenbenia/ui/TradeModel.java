/*
 * Two paths feed the same posts. The first is the TradeCombination.Mode methods, called with an
 * account's company, user and address numbers. The second is three background-thread subscribers
 * that react to quote, news and trade events once register has been called. Each refresh queries
 * EsDataApi on the calling thread and posts the result through post, so receivers can tell the
 * kinds of data apart only by action number.
 */
package com.zenbenia.ui;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.TradeCombination;

import java.math.BigInteger;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易页面的数据模型：按账户查询资金、持仓、挂单、委托、成交和锁仓数量，以EsEventMessage
 * (发送者12，动作39资金、41持仓、42挂单、43委托、44成交、45锁仓、46 F10)交给TradePresenter；
 * 行情(动作40)、F10应答和当前账户的交易回报到达时同样转发或重新查询
 */
public class TradeModel implements TradeCombination.Mode {

    private static final int SENDER = 12;

    /**
     * 备兑锁仓的标的(上证50ETF)，与EsTradeCoveredView锁定、解锁的合约一致
     */
    private static final String LOCK_CONTRACT_NO = "SSE|T|FUNDS|510050";

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus rejects registering the
     * same subscriber twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The message sets only action, sender and data; content is left unset, unlike the quote
     * forward below.
     */
    private static void post(int action, Object data) {
        EventBus.getDefault().post(new EsEventMessage.Builder(action).setSender(SENDER)
                .setData(data).buildEvent());
    }

    @Override
    public List<Contract> getFavoriteContractList() {
        return EsFavoriteListData.getInstance().getFavoriteContractArrayList();
    }

    @Override
    public void refreshTradeFund(String companyNo, String userNo, String addrNo) {
        post(39, EsDataApi.getMoneyData(companyNo, userNo, addrNo));
    }

    @Override
    public void refreshPositionData(String companyNo, String userNo, String addrNo) {
        post(41, EsDataApi.getPositionData(companyNo, userNo, addrNo, "", -1, true));
    }

    @Override
    public void refreshParorderData(String companyNo, String userNo, String addrNo) {
        post(42, EsDataApi.getPutOrderData(companyNo, userNo, addrNo, '\0', "", -1, true));
    }

    @Override
    public void refreshDelegateorderData(String companyNo, String userNo, String addrNo) {
        post(43, EsDataApi.getOrderData(companyNo, userNo, addrNo, '\0', '\0', "", -1, true));
    }

    @Override
    public void refreshMatchorderData(String companyNo, String userNo, String addrNo) {
        post(44, EsDataApi.getMatchData(companyNo, userNo, addrNo));
    }

    /**
     * 锁仓数量：[0] 已锁定(锁定单已锁减去解锁单已解锁)，[1] 锁定中，[2] 解锁中
     */
    @Override
    public void refreshTradeLock(String companyNo, String userNo, String addrNo) {
        // Counting starts from zero, so an account with no lock orders still posts three zeros.
        BigInteger[] lockQty = {BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO};
        for (OrderData order : EsDataApi.getOrderData(companyNo, userNo, addrNo, '\0', '\0', "",
                -1, true)) {
            char type = order.getOrderType();
            // Only lock orders (L) and unlock orders (U) on the lock contract are counted.
            if (!LOCK_CONTRACT_NO.equals(order.getContractNo()) || (type != 'L' && type != 'U')) {
                continue;
            }
            boolean isLock = type == 'L';
            // State J on a lock order adds to [0], and state K on an unlock order subtracts from
            // it. For example, locks of 100 and 50 in J and an unlock of 30 in K give [0] = 120.
            if (order.getOrderState() == (isLock ? 'J' : 'K')) {
                lockQty[0] = isLock ? lockQty[0].add(order.getOrderQty())
                        : lockQty[0].subtract(order.getOrderQty());
            } else if ("1245E".indexOf(order.getOrderState()) >= 0) {
                int index = isLock ? 1 : 2;
                lockQty[index] = lockQty[index].add(order.getOrderQty());
            }
        }
        // The BigInteger array itself is posted as the data.
        post(45, lockQty);
    }

    @Override
    public void queryF10ByCommodity(Context context, String commodityNo) {
        EsDataApi.queryF10ByCommodity(context, commodityNo);
    }

    /**
     * BACKGROUND delivery keeps these handlers, and the EsDataApi queries started from tradeEvent,
     * off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void newsEvent(NewsEvent event) {
        // Only news action 124 with non-null data is forwarded.
        if (event.getAction() == 124 && event.getData() != null) {
            post(46, event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void quoteEvent(QuoteEvent event) {
        // Quote action 32 with a contract number is posted again as action 40, carrying the
        // contract in content rather than data.
        if (event.getAction() == 32 && event.getContractNo() != null) {
            EventBus.getDefault().post(new EsEventMessage.Builder(40).setSender(SENDER)
                    .setContent(event.getContractNo()).buildEvent());
        }
    }

    /**
     * 当前账户的回报：99 成交，100 持仓，102 资金，115 委托
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void tradeEvent(TradeEvent event) {
        String companyNo = event.getCompanyNo();
        String userNo = event.getUserNo();
        String addrNo = event.getAddressNo();
        // Reports for any other account are dropped, so only the current account triggers new
        // queries.
        if (!EsLoginAccountData.getInstance().isCurrentAccount(companyNo, userNo, addrNo)) {
            return;
        }
        switch (event.getAction()) {
            case 99:
                refreshMatchorderData(companyNo, userNo, addrNo);
                break;
            case 100:
                refreshPositionData(companyNo, userNo, addrNo);
                break;
            case 102:
                refreshTradeFund(companyNo, userNo, addrNo);
                break;
            // One order report refreshes three results, because pending orders, all orders and
            // lock quantities are all read from order data.
            case 115:
                refreshParorderData(companyNo, userNo, addrNo);
                refreshDelegateorderData(companyNo, userNo, addrNo);
                refreshTradeLock(companyNo, userNo, addrNo);
                break;
            default:
                break;
        }
    }
}
