/*
 * Reverses a position in two steps, joined by fields shared in the singleton. reversePosition
 * checks the closable quantity and asks for confirmation. It then records the pending position,
 * the quantity and the expected leftover, registers on EventBus and sends the closing order built
 * by counterOrder. tradeEvent waits for action-100 events from the same account until the position
 * has shrunk to the leftover. It then clears the pending state, unregisters and sends an opening
 * order of the same size on the same side as the close. A new confirmation overwrites these
 * fields, so only one reversal is tracked at a time.
 */
package com.zenbenia.ui.util;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;

import java.math.BigInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反手：以对手价平掉持仓的全部可平数量，平仓成交(持仓回报显示已平)后再以对手价反向开同样的数量
 */
public class EsReservePosOrder {

    private static EsReservePosOrder instance;

    private Context mContext;
    /**
     * 平仓已发出、等待成交的反手，null 表示没有
     */
    private PositionData mPending;
    private long mQty;
    /**
     * 平仓全部成交后该持仓剩余的数量
     */
    private long mTargetQty;

    public static synchronized EsReservePosOrder getInstance() {
        if (instance == null) {
            instance = new EsReservePosOrder();
        }
        return instance;
    }

    public void reversePosition(final Context context, final PositionData bean) {
        final EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        final Contract contract = EsDataApi.getTradeContract(bean.getContractNo());
        if (account == null || contract == null) {
            ToastHelper.show(context, R.string.es_trade_invalid_contract_message);
            return;
        }
        // Only the quantity free to close is used, and it can be below the position size; the
        // difference becomes mTargetQty.
        final long qty = EsDataApi.getAvailableQty(contract, bean.getDirect(), bean.getHedge(),
                account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo()).getAvailable().longValue();
        if (qty <= 0) {
            ToastHelper.show(context, R.string.es_trade_position_num_insufficient);
            return;
        }
        String message = context.getString(R.string.es_trade_reverse_position_message, qty,
                contract.getContractName(), EstarTransformation.Direct2LongShortString(context, bean.getDirect()));
        final EsCustomDialog dialog = EsCustomDialog.create(context);
        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_reverse))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowReversePrompt(context))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        EsSPHelperProxy.setIsShowReversePrompt(context, !dialog.isSelectCheckBox());
                        // 平仓回报可能在发单返回前到达，故先登记等待的反手
                        mContext = context;
                        mQty = qty;
                        // Example: a position of 5 with 3 closable gives qty 3 and a target of 2,
                        // so the open is sent once the position reports 2 or fewer.
                        mTargetQty = bean.getPositionQty().longValue() - qty;
                        mPending = bean;
                        if (!EventBus.getDefault().isRegistered(EsReservePosOrder.this)) {
                            EventBus.getDefault().register(EsReservePosOrder.this);
                        }
                        // A result of zero or less is treated as a failed send. The pending state
                        // is cleared and the listener removed, so no opening order follows.
                        if (EsDataApi.coverTradeOrder(counterOrder(context, account, contract, bean, qty), false) <= 0) {
                            mPending = null;
                            mContext = null;
                            EventBus.getDefault().unregister(EsReservePosOrder.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * 与持仓方向相反、以对手价(卖用买价，买用卖价)报出的委托
     */
    private static InsertOrder counterOrder(Context context, EsLoginAccountData.LoginAccount account,
                                            Contract contract, PositionData bean, long qty) {
        // The close and the later open both use the side opposite the position. Closing a long 'B'
        // sells, and the open that follows then builds a short of the same size.
        char direct = bean.getDirect() == 'B' ? 'S' : 'B';
        QuoteBetData quote = new QuoteBetData(contract);
        InsertOrder order = EsInsertOrderHelper.defaultOrder(context, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), contract.getContractNo());
        order.setDirect(direct);
        order.setHedge(bean.getHedge());
        order.setOrderQty(BigInteger.valueOf(qty));
        // The price is read from the quote at call time, so the opening order is priced when the
        // close has filled, not when the dialog was confirmed.
        order.setOrderPrice(String.valueOf(direct == 'S' ? quote.getBuyPrice() : quote.getSellPrice()));
        return order;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        // Reads the field once, so the checks and the order below work on the same pending
        // position.
        PositionData pending = mPending;
        if (pending == null || event.getAction() != 100
                || !pending.getCompanyNo().equals(event.getCompanyNo())
                || !pending.getUserNo().equals(event.getUserNo())
                || !pending.getAddressNo().equals(event.getAddressNo())) {
            return;
        }
        Contract contract = EsDataApi.getTradeContract(pending.getContractNo());
        PositionData position = EsDataApi.getContractPositionData(pending.getCompanyNo(),
                pending.getUserNo(), pending.getAddressNo(), contract, pending.getDirect(), pending.getHedge());
        // A position that no longer exists counts as 0 left, which meets any target of 0 or more.
        long left = position == null ? 0 : position.getPositionQty().longValue();
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getLoginData(
                pending.getUserNo(), pending.getCompanyNo(), pending.getAddressNo());
        // Events that arrive before the close has fully filled return here and keep waiting. An
        // account that is no longer logged in also leaves the reversal pending.
        if (left > mTargetQty || account == null) {
            return;
        }
        // State is cleared before the order is sent, so a later event cannot send a second opening
        // order.
        mPending = null;
        EventBus.getDefault().unregister(this);
        Context context = mContext;
        mContext = null;
        EsDataApi.openTradeOrder(counterOrder(context, account, contract, pending, mQty));
    }
}
