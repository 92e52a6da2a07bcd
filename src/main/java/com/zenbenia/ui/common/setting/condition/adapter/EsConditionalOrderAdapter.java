/*
 * Renders each OrderData as a row of contract name, state, trigger condition and order text, and
 * turns taps into actions. Tapping a row toggles one expanded action bar, tracked by mOpenedIndex.
 * The suspend, modify and delete buttons collapse that bar and forward to an OnItemClick listener;
 * delete does so only after a confirm dialog. The host supplies the list, listener and flags, and
 * can call the static operateOrder to send the chosen action to EsDataApi.
 */
package com.zenbenia.ui.common.setting.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.EsInsertOrderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件单、止损止盈单列表：每行为合约、策略、触发条件、委托和状态。
 * 点击一行展开(再点收起)操作栏：暂停/恢复、修改(setModifiable时)、删除；点击合约名打开K线。
 * 已触发列表(setTriggered)的行不展开。
 */
public class EsConditionalOrderAdapter extends RecyclerView.Adapter<EsConditionalOrderAdapter.ViewHolder> {

    /**
     * Callbacks to the hosting screen; each is skipped when no listener is set, and the buttons
     * then only collapse the bar.
     */
    public interface OnItemClick {
        /**
         * 修改委托
         */
        void modifyConditionOrder(OrderData orderData);

        /**
         * @param optionType 'S' 暂停，'R' 恢复，'C' 删除
         */
        void itemClick(char optionType, OrderData orderData);

        /**
         * 点击合约，打开K线
         */
        void toKLine(String contractNo);
    }

    private final Context mContext;
    /**
     * Starts empty so getItemCount works before setOrderData; setOrderData keeps the caller's
     * reference, so the caller's later edits show after a notify call.
     */
    private List<OrderData> mOrderDatas = new ArrayList<>();
    private OnItemClick mOnItemClick;
    /**
     * 展开操作栏的行，-1为没有
     */
    private int mOpenedIndex = -1;
    /**
     * When true, row taps are ignored and no action bar is shown, whatever mOpenedIndex holds.
     */
    private boolean mIsTriggered;
    /**
     * 止损止盈界面不支持修改，不显示修改
     */
    private boolean mIsModifiable;
    /**
     * 删除确认框
     */
    private EsCustomDialog mDeleteDialog;

    public EsConditionalOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * 操作栏的暂停('S')、恢复('R')、删除('C')，不能交易时不做
     */
    public static void operateOrder(Context context, char optionType, OrderData orderData) {
        // When checkCanTrade fails nothing is sent, whatever the option.
        if (!EsInsertOrderHelper.checkCanTrade(context)) {
            return;
        }
        // Any option other than 'S', 'R' or 'C' falls through every branch and sends nothing.
        if (optionType == 'S') {
            EsDataApi.suspendTradeOrder(orderData);
        } else if (optionType == 'R') {
            EsDataApi.resumeTradeOrder(orderData);
        } else if (optionType == 'C') {
            EsDataApi.deleteTradeOrder(orderData);
        }
    }

    public void setOrderData(List<OrderData> orderDatas) {
        // A null list is ignored and the current one kept; nothing is notified here, so the host
        // must refresh the view after setting a list.
        if (orderDatas != null) {
            mOrderDatas = orderDatas;
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * 已触发的委托只看不操作
     */
    public void setTriggered(boolean isTriggered) {
        mIsTriggered = isTriggered;
    }

    /**
     * Read only at bind time, so rows already on screen change only when rebound.
     */
    public void setModifiable(boolean isModifiable) {
        mIsModifiable = isModifiable;
    }

    /**
     * 收起展开的操作栏
     */
    public void recoverList() {
        // The index is cleared before notifyItemChanged so the rebind of that row sees no open bar
        // and hides it.
        if (mOpenedIndex >= 0) {
            int index = mOpenedIndex;
            mOpenedIndex = -1;
            notifyItemChanged(index);
        }
    }

    /**
     * Clears the open row without notifying, for when the host redraws the whole list itself; on
     * its own it leaves the bar visible until that row is rebound.
     */
    public void reSetOpenedIndex() {
        mOpenedIndex = -1;
    }

    /**
     * 关闭未确认的删除框
     */
    public void resetPopupWindow() {
        // The reference is also dropped, so at most one delete dialog is tied to this adapter.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
        mDeleteDialog = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent for layout params but does not attach, as RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.es_item_conditional_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final OrderData order = mOrderDatas.get(position);
        // May be null when quote data has no such contract; the texts then fall back to the raw
        // contract number and unformatted prices.
        Contract contract = EsDataApi.getQuoteContract(order.getContractNo());

        holder.mTvContract.setText(contract == null ? order.getContractNo() : contract.getContractName());
        holder.mTvState.setText(EstarTransformation.OrderState2String(mContext,
                order.getOrderState(), order.getOrderType()));
        holder.mTvCondition.setText(getConditionText(order, contract));
        holder.mTvOrder.setText(getOrderText(order, contract));

        // Only the row whose position equals mOpenedIndex shows the bar; e.g. with mOpenedIndex 2,
        // rows 0, 1 and 3 bind with it hidden, so recycled views never keep a stale open bar.
        boolean isOpened = !mIsTriggered && position == mOpenedIndex;
        holder.mLlAction.setVisibility(isOpened ? View.VISIBLE : View.GONE);
        holder.mTvModify.setVisibility(mIsModifiable ? View.VISIBLE : View.GONE);
        // 暂停中的委托显示恢复
        holder.mTvSuspend.setText(order.getOrderState() == 'D'
                ? R.string.es_condition_order_resume : R.string.es_condition_order_suspend);

        // Listeners are set again on every bind because the holder is reused for other orders;
        // each one captures this bind's order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsTriggered) {
                    return;
                }
                // Uses the live adapter position, not the bind-time position, which can be stale
                // after inserts or removals.
                int index = holder.getAdapterPosition();
                int old = mOpenedIndex;
                // With old 1 and index 3, mOpenedIndex becomes 3 and rows 1 and 3 are rebound;
                // with old 3 and index 3 it becomes -1 and only row 3 is rebound, closing it.
                mOpenedIndex = old == index ? -1 : index;
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                if (mOpenedIndex >= 0) {
                    notifyItemChanged(mOpenedIndex);
                }
            }
        });
        // Opening the chart leaves the action bar as it is, unlike the other buttons.
        holder.mTvContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.toKLine(order.getContractNo());
                }
            }
        });
        holder.mTvSuspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is collapsed before the callback, so it is already closed when the host
                // acts on the order.
                recoverList();
                if (mOnItemClick != null) {
                    // The code follows the state at bind time: state 'D' sends 'R', any other
                    // state sends 'S', matching the label set above.
                    mOnItemClick.itemClick(order.getOrderState() == 'D' ? 'R' : 'S', order);
                }
            }
        });
        holder.mTvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverList();
                if (mOnItemClick != null) {
                    mOnItemClick.modifyConditionOrder(order);
                }
            }
        });
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar stays open while the dialog is up and closes only on confirm.
                showDeleteDialog(order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderDatas.size();
    }

    private void showDeleteDialog(final OrderData order) {
        // Closes any dialog left from an earlier delete tap before building a new one.
        resetPopupWindow();
        mDeleteDialog = EsCustomDialog.create(mContext)
                .setTitle(mContext.getString(R.string.es_condition_order_delete))
                .setContent(mContext.getString(R.string.es_condition_order_delete_confirm))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Only confirming collapses the bar and sends 'C'; cancel leaves the row
                        // as it was.
                        recoverList();
                        if (mOnItemClick != null) {
                            mOnItemClick.itemClick('C', order);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        mDeleteDialog.show();
    }

    /**
     * 如"Stop loss  Last <= 3500"
     */
    private String getConditionText(OrderData order, Contract contract) {
        // Without a contract the price uses Double's default text, e.g. 3500.0, not the
        // commodity's price format.
        String price = contract == null ? String.valueOf(order.getTriggerPrice())
                : EsDataApi.formatPrice(contract.getCommodity(), order.getTriggerPrice());
        return strategyType2String(mContext, order.getStrategyType()) + "  "
                + mContext.getString(R.string.es_condition_order_last_price) + " "
                + EstarTransformation.conditionCompareType2Str(order.getTriggerCondition()) + " " + price;
    }

    /**
     * 如"Sell Close 1 @ 3499"，市价委托无价格
     */
    private String getOrderText(OrderData order, Contract contract) {
        // Direction and offset are joined with no space between them; the quantity follows after
        // one space.
        String text = EstarTransformation.Direct2BuySellString(mContext, order.getDirect())
                + EstarTransformation.Offset2String(mContext, order.getOffset()) + " "
                + order.getOrderQty();
        // Type '1' and a zero price both leave the price off; any other order gets " @ " and the
        // price, formatted per commodity when the contract is known.
        if (order.getOrderType() != '1' && order.getOrderPrice() != 0) {
            text += " @ " + (contract == null ? String.valueOf(order.getOrderPrice())
                    : EsDataApi.formatPrice(contract.getCommodity(), order.getOrderPrice()));
        }
        return text;
    }

    /**
     * 策略类型的名称：止损、止盈、跟踪止损、保本，其余为条件单
     */
    public static String strategyType2String(Context context, char strategyType) {
        int id;
        // Codes come in pairs sharing one label, e.g. 'L' and 'O' both give stop loss; any
        // unlisted code gets the generic condition label.
        switch (strategyType) {
            case 'L':
            case 'O':
                id = R.string.es_condition_order_type_stop_loss;
                break;
            case 'P':
            case 'S':
                id = R.string.es_condition_order_type_stop_profit;
                break;
            case 'F':
            case 'U':
                id = R.string.es_condition_order_type_trailing;
                break;
            case 'B':
            case 'T':
                id = R.string.es_condition_order_type_break_even;
                break;
            default:
                id = R.string.es_condition_order_type_condition;
                break;
        }
        return context.getString(id);
    }

    /**
     * es_item_conditional_order的一行，价格预警列表也用
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvContract;
        public TextView mTvState;
        public TextView mTvCondition;
        public TextView mTvOrder;
        public LinearLayout mLlAction;
        public TextView mTvSuspend;
        public TextView mTvModify;
        public TextView mTvDelete;

        /**
         * Looks up all eight children once per holder so binding does no view searches; an id
         * missing from the layout leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvContract = itemView.findViewById(R.id.es_item_condition_order_tv_contract);
            mTvState = itemView.findViewById(R.id.es_item_condition_order_tv_state);
            mTvCondition = itemView.findViewById(R.id.es_item_condition_order_tv_condition);
            mTvOrder = itemView.findViewById(R.id.es_item_condition_order_tv_order);
            mLlAction = itemView.findViewById(R.id.es_item_condition_order_ll_action);
            mTvSuspend = itemView.findViewById(R.id.es_item_condition_order_tv_suspend);
            mTvModify = itemView.findViewById(R.id.es_item_condition_order_tv_modify);
            mTvDelete = itemView.findViewById(R.id.es_item_condition_order_tv_delete);
        }
    }
}
