/*
 * Holds the state of the click-to-price order screen in one process-wide instance: the chosen
 * account and contract, the centring toggle and the optional-mode toggle. Query methods read that
 * account and contract to list working orders, read long and short positions, and split an order
 * quantity into close and open parts. While either one is unset, they fall back to empty or zero
 * results, or to a single unsplit order. Once registered on the EventBus, the instance relays
 * quote and trade events for the current contract and account as EsEventMessage posts. The screen
 * must therefore call registerCallback and later unRegisterCallback around its lifetime.
 */
package com.zenbenia.ui.data.trade;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.data.EsTradeClickOrderOffsetInfo;
import com.zenbenia.ui.trade.data.OrderPosition;
import com.zenbenia.ui.util.EsSPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点价下单的数据：账户、合约、最新价居中方式、常开(港股为T+1)选项，挂单、持仓的查询和下单时的开平拆分。
 * 注册后，当前合约的行情变化发出EsEventMessage(发送者4，动作1000)，当前账户的交易回报发出动作1001
 */
public class EsTradePointData {

    private static EsTradePointData instance;

    private EsLoginAccountData.LoginAccount mAccount;
    private Contract mContract;
    private boolean mIsLastPriceCentered = true;
    private boolean mIsSelectedOptional = false;

    /**
     * Synchronized on the class, so first calls from several threads create only one instance.
     */
    public static synchronized EsTradePointData getInstance() {
        if (instance == null) {
            instance = new EsTradePointData();
        }
        return instance;
    }

    /**
     * 打开点价界面时清除上一次的账户和合约
     */
    public void init(Context context) {
        // The two toggles are not reset here, so centring and optional mode carry over between
        // openings of the screen.
        mAccount = null;
        mContract = null;
    }

    public EsLoginAccountData.LoginAccount getAccount() {
        return mAccount;
    }

    public void setAccount(EsLoginAccountData.LoginAccount account) {
        mAccount = account;
    }

    public Contract getContract() {
        return mContract;
    }

    public void setContract(Contract contract) {
        mContract = contract;
        // A null contract clears the selection without subscribing. A non-null one subscribes its
        // quote, so quoteEvent can fire for it.
        if (contract != null) {
            EsDataApi.subQuote(contract.getContractNo());
        }
    }

    public boolean isLastPriceCentered() {
        return mIsLastPriceCentered;
    }

    public void changeLastPriceCentered() {
        mIsLastPriceCentered = !mIsLastPriceCentered;
    }

    public void registerCallback() {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterCallback() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 品种的默认下单手数，股票为1手
     */
    public long getDefaultQty(Context context) {
        // Stocks and a missing contract use 1; other contracts read the saved quantity for their
        // commodity number.
        if (mContract == null || mContract.isStock()) {
            return 1;
        }
        return EsSPHelper.getCommodityNumByNo(context, mContract.getCommodity().getCommodityNo());
    }

    public boolean isSelectedOptional() {
        return mIsSelectedOptional;
    }

    public void switchOptional() {
        mIsSelectedOptional = !mIsSelectedOptional;
    }

    /**
     * @return 0 自动开平，1 T+1(港股)，2 常开(总是开仓)
     */
    public int getOptionalType() {
        // Example: with optional mode on, a Hong Kong contract gives 1 and any other contract
        // gives 2. With the mode off the result is 0, whatever the contract.
        if (!mIsSelectedOptional || mContract == null) {
            return 0;
        }
        return mContract.isHongKongContract() ? 1 : 2;
    }

    /**
     * 当前合约某方向的全部挂单
     */
    public ArrayList<OrderData> getAllParOrderData(char direct) {
        ArrayList<OrderData> result = new ArrayList<>();
        if (mAccount == null || mContract == null) {
            return result;
        }
        for (OrderData order : EsDataApi.getPutOrderData(mAccount.getCompanyNo(), mAccount.getUserNo(),
                mAccount.getAddrTypeNo(), '\0', "", -1, true)) {
            // From the account's full list of working orders, only those for the current contract
            // in the given direction are kept.
            if (order.getContractNo().equals(mContract.getContractNo()) && order.getDirect() == direct) {
                result.add(order);
            }
        }
        return result;
    }

    /**
     * 当前合约某方向、某价格上的挂单
     */
    public ArrayList<OrderData> getParOrderData(double price, char direct) {
        ArrayList<OrderData> result = new ArrayList<>();
        for (OrderData order : getAllParOrderData(direct)) {
            // Prices within half a tick count as the same level, so a stored price such as
            // 99.99999 still matches 100. Example: tick 0.2 and price 100 match orders priced
            // strictly between 99.9 and 100.1.
            if (Math.abs(order.getOrderPrice() - price) < mContract.getCommodity().getTickPrice() / 2) {
                result.add(order);
            }
        }
        return result;
    }

    public OrderPosition getPositionInfo(Context context) {
        PositionData buy = null;
        PositionData sell = null;
        if (mAccount != null && mContract != null) {
            buy = EsDataApi.getContractPositionData(mAccount.getCompanyNo(), mAccount.getUserNo(),
                    mAccount.getAddrTypeNo(), mContract, 'B', '\0');
            sell = EsDataApi.getContractPositionData(mAccount.getCompanyNo(), mAccount.getUserNo(),
                    mAccount.getAddrTypeNo(), mContract, 'S', '\0');
        }
        // A side with no position, or a missing account or contract, reports quantity 0 and price
        // 0.
        return new OrderPosition(buy == null ? 0 : buy.getPositionQty().longValue(),
                buy == null ? 0 : buy.getPositionPrice(),
                sell == null ? 0 : sell.getPositionQty().longValue(),
                sell == null ? 0 : sell.getPositionPrice());
    }

    /**
     * 自动开平：先平掉反方向持仓的可平数量，余下的开仓；外盘不分开平
     */
    public List<EsTradeClickOrderOffsetInfo> getOffsetInfo(char direct, char hedge, int qty) {
        List<EsTradeClickOrderOffsetInfo> list = new ArrayList<>();
        // Foreign contracts, and an unset account or contract, get one entry with offset '\0' and
        // the whole quantity.
        if (mContract == null || mAccount == null || mContract.isForeignContract()) {
            list.add(new EsTradeClickOrderOffsetInfo('\0', qty));
            return list;
        }
        // Closing uses the opposite side's available quantity: a buy closes short positions and a
        // sell closes long ones.
        int available = EsDataApi.getAvailableQty(mContract, direct == 'B' ? 'S' : 'B', hedge,
                mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo())
                .getAvailable().intValue();
        // Example: qty 5 with 3 closable gives C3 then O2. With 0 closable it gives O5, and with 8
        // closable it gives C5 alone. qty 0 gives an empty list.
        int cover = Math.min(qty, available);
        if (cover > 0) {
            list.add(new EsTradeClickOrderOffsetInfo('C', cover));
        }
        if (qty > cover) {
            list.add(new EsTradeClickOrderOffsetInfo('O', qty - cover));
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Only action 32 for the current contract is relayed, posted as action 1000 from sender 4.
        if (event.getAction() == 32 && mContract != null
                && mContract.getContractNo().equals(event.getContractNo())) {
            EventBus.getDefault().post(new EsEventMessage.Builder(1000).setSender(4).buildEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        int action = event.getAction();
        // Only actions 99, 100 and 115 for the current account, matched on company, user and
        // address, are relayed as action 1001. Nothing is posted while no account is set.
        if (mAccount != null && (action == 99 || action == 100 || action == 115)
                && mAccount.getCompanyNo().equals(event.getCompanyNo())
                && mAccount.getUserNo().equals(event.getUserNo())
                && mAccount.getAddrTypeNo().equals(event.getAddressNo())) {
            EventBus.getDefault().post(new EsEventMessage.Builder(1001).setSender(4).buildEvent());
        }
    }
}
