/*
 * Compound input view for a conditional order. It inflates its layout, binds its child views and
 * keeps the user's choices (trigger conditions, limit or market price, open or close, validity,
 * stop-loss type) as char fields. Each update method mirrors those fields into icons, texts and
 * visibility. The activity fills the view through setContract and setOrder and reads it through
 * getters only when submitting. Its EventBus registration follows window attachment and only sets
 * a pivot-price hint on the trigger price.
 */
package com.zenbenia.ui.common.setting.condition.EsStrategyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.NewsTCContract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsFixEditText;
import com.zenbenia.ui.view.EsIconTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 条件单的输入：合约、手数，最新价触发条件(可再加一个条件，各下一笔条件单)，
 * 触发后的委托价(限价或市价)，开平、有效期，及开仓时所带的止损、止盈跳数。
 * 触发条件和委托价类型点击切换，合约点击交给OnContractClickListener(换合约)。
 */
public class EsStrategyInputs extends LinearLayout {

    public interface OnContractClickListener {
        void onContractClick();
    }

    EditText mEditContract;
    EsCustomRelativeLayout mCRLContract;
    EditText mEditQty;
    EsCustomRelativeLayout mCRLQty;
    EsCustomRelativeLayout mCRLPirceAndTime;
    LinearLayout mllPriceLimit;
    EditText mTvPriceTriggMode;
    EditText mTvPriceTriggCondition;
    EsFixEditText mTvConditionPrice;
    LinearLayout mllTimeLimit;
    EditText mTvTimeTriggMode;
    EditText mTvConditionTime;
    LinearLayout mllBonusButton;
    EsCustomRelativeLayout mCRLBonusCondition;
    EditText mTvBonusPriceTriggMode;
    EditText mTvBonusPriceTriggCondition;
    EsFixEditText mTvBonusConditionPrice;
    EsIconTextView mIconCloseBonusButton;
    EsCustomRelativeLayout mCRLConditionOrder;
    EditText mTvConditionOrderPriceType;
    EsFixEditText mTvConditionOrderPrice;
    LinearLayout mLlConditionOrderPrice;
    EditText mTvConditionOrderPlusType;
    EditText mTvConditionOrderPoint;
    LinearLayout mLlConditionOrderPlusPoint;
    TextView mTvModifyStopLoss;
    LinearLayout mllStopLossStrategyType;
    TextView mTvStopLossStrategyType;
    EditText mEditStopLossPriceDifference;
    EsCustomRelativeLayout mCRLStopLossPriceDifference;
    EditText mTvStopLossOrderPriceType;
    EditText mEditStopLossOrderPrice;
    EditText mEditStopLossOrderPoint;
    LinearLayout mLlStoplossPlusPoint;
    EsCustomRelativeLayout mCRLStopLossOrder;
    LinearLayout mllStopLossRow;
    EditText mEditStopProfitPriceDifference;
    EsCustomRelativeLayout mCRLStopProfitPriceDifference;
    EditText mTvStopProfitOrderPriceType;
    EditText mEditStopProfitOrderPrice;
    EditText mEditStopProfitOrderPoint;
    LinearLayout mLlStopProfitPlusPoint;
    EsCustomRelativeLayout mCRLStopProfitOrder;
    LinearLayout mllStopProfitRow;
    EsIconTextView mIconOpen;
    LinearLayout mLlOpen;
    EsIconTextView mIconCover;
    LinearLayout mLlCover;
    EsCustomRelativeLayout mCRLOffset;
    EsIconTextView mIconToday;
    LinearLayout mLlValidToday;
    EsIconTextView mIconLong;
    LinearLayout mLlValidLong;
    LinearLayout mLlTimeConditionArrive;
    LinearLayout mLlTimeConditionAutoOpenMarket;
    EditText mEtAutoOpenMarket;

    private Contract mContract;
    private OnContractClickListener mContractClickListener;

    /**
     * 触发条件：G 大于等于，L 小于等于
     */
    private char mTriggerCondition = 'G';
    /**
     * Used only for the extra order, which is built only while the extra condition row is shown.
     */
    private char mBonusTriggerCondition = 'L';
    /**
     * 触发后的委托价：A 限价，m 市价
     */
    private char mOrderPriceType = 'A';
    /**
     * 'O' opens and 'C' closes; only opening shows the stop-loss and stop-profit rows.
     */
    private char mOffset = 'O';
    /**
     * 有效期：4 当日，5 长期
     */
    private char mValidType = '4';
    /**
     * 止损方式：O 止损价(按跳数)，U 跟踪止损
     */
    private char mStopLossType = 'O';

    public EsStrategyInputs(Context context) {
        this(context, null);
    }

    public EsStrategyInputs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.es_view_strategy_inputs, this);
        // Binding must come before initViews, which uses the bound fields.
        new EsStrategyInputs_ViewBinding(this);
        initViews();
    }

    private void initViews() {
        mEditQty.setText("1");
        mTvPriceTriggMode.setText(R.string.es_condition_order_last_price);
        mTvBonusPriceTriggMode.setText(R.string.es_condition_order_last_price);
        mTvStopLossOrderPriceType.setText(R.string.es_trade_item_trade_market_order);
        mTvStopProfitOrderPriceType.setText(R.string.es_trade_item_trade_market_order);
        // 止损止盈触发后以市价平仓
        mEditStopLossOrderPrice.setVisibility(GONE);
        mEditStopProfitOrderPrice.setVisibility(GONE);
        // The update methods run before any click, so texts and icons match the default field
        // values.
        updateCondition();
        updateOrderPriceType();
        updateOffset();
        updateValidType();

        // One listener serves four views. The three condition and price-type texts toggle their
        // char, and the fallback branch is reached only by the contract field. updateCondition
        // runs after every branch.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_strategy_price_trigger_condition) {
                    mTriggerCondition = mTriggerCondition == 'G' ? 'L' : 'G';
                } else if (id == R.id.tv_strategy_bonus_trigger_condition) {
                    mBonusTriggerCondition = mBonusTriggerCondition == 'G' ? 'L' : 'G';
                } else if (id == R.id.tv_strategy_condition_order_price_type) {
                    mOrderPriceType = mOrderPriceType == 'A' ? 'm' : 'A';
                    updateOrderPriceType();
                } else if (mContractClickListener != null) {
                    mContractClickListener.onContractClick();
                }
                updateCondition();
            }
        };
        mTvPriceTriggCondition.setOnClickListener(listener);
        mTvBonusPriceTriggCondition.setOnClickListener(listener);
        mTvConditionOrderPriceType.setOnClickListener(listener);
        mEditContract.setOnClickListener(listener);
    }

    /**
     * Closing the extra condition clears its price and hides its row. getBonusTriggerPrice then
     * returns null, so no extra order is built.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_strategy_bonus_condition_button) {
            mCRLBonusCondition.setVisibility(VISIBLE);
            mllBonusButton.setVisibility(GONE);
        } else if (id == R.id.icon_strategy_close_bonus) {
            mCRLBonusCondition.setVisibility(GONE);
            mllBonusButton.setVisibility(VISIBLE);
            mTvBonusConditionPrice.setText("");
        } else if (id == R.id.ll_strategy_stoploss_strategy_type) {
            // Both 'O' and 'U' are loss types for newStopOrder, so toggling changes the stop
            // order's strategy type but not its trigger direction.
            mStopLossType = mStopLossType == 'O' ? 'U' : 'O';
            mTvStopLossStrategyType.setText(mStopLossType == 'O'
                    ? R.string.es_stop_loss_open_dialog_strategy_type_stop_loss
                    : R.string.es_stop_loss_open_dialog_strategy_type_dynamic_trace);
        } else if (id == R.id.ll_strategy_opencover_open || id == R.id.ll_strategy_opencover_cover) {
            // Open and cover are exclusive: the clicked row decides the offset, and updateOffset
            // hides the stop rows for closing.
            mOffset = id == R.id.ll_strategy_opencover_open ? 'O' : 'C';
            updateOffset();
        } else if (id == R.id.ll_strategy_validtype_today || id == R.id.ll_strategy_validtype_longterm) {
            mValidType = id == R.id.ll_strategy_validtype_today ? '4' : '5';
            updateValidType();
        }
    }

    private void updateCondition() {
        // Both condition texts are refreshed together, since the shared click listener calls this
        // for any branch.
        mTvPriceTriggCondition.setText(EstarTransformation.conditionCompareType2Str(mTriggerCondition));
        mTvBonusPriceTriggCondition.setText(EstarTransformation.conditionCompareType2Str(mBonusTriggerCondition));
    }

    private void updateOrderPriceType() {
        mTvConditionOrderPriceType.setText(mOrderPriceType == 'A'
                ? R.string.es_trade_item_trade_limit_order : R.string.es_trade_item_trade_market_order);
        // INVISIBLE rather than GONE keeps the price field's space in the layout, so switching to
        // market does not shift the rows.
        mLlConditionOrderPrice.setVisibility(mOrderPriceType == 'A' ? VISIBLE : INVISIBLE);
    }

    /**
     * 止损止盈只随开仓条件单下
     */
    private void updateOffset() {
        mIconOpen.setText(mOffset == 'O' ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
        mIconCover.setText(mOffset == 'C' ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
        int visibility = mOffset == 'O' ? VISIBLE : GONE;
        mTvModifyStopLoss.setVisibility(visibility);
        mllStopLossStrategyType.setVisibility(visibility);
        mllStopLossRow.setVisibility(visibility);
        mllStopProfitRow.setVisibility(visibility);
    }

    private void updateValidType() {
        mIconToday.setText(mValidType == '4' ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
        mIconLong.setText(mValidType == '5' ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
    }

    /**
     * Without a listener, clicking the contract field does nothing.
     */
    public void setOnContractClickListener(OnContractClickListener listener) {
        mContractClickListener = listener;
    }

    /**
     * 换合约：触发价和委托价预填最新价
     */
    public void setContract(Contract contract) {
        // A null contract is stored but leaves the shown texts as they were. Otherwise both
        // trigger and limit prices are prefilled with the last price, or emptied when the quote
        // has no valid last price. parsePrice reads an empty price as 0, so submitting is refused
        // until a price is typed.
        mContract = contract;
        if (contract == null) {
            return;
        }
        mEditContract.setText(contract.getContractName());
        QuoteBetData quote = new QuoteBetData(contract);
        String last = quote.isPriceValid(quote.getLastPrice()) ? quote.getLastPriceString() : "";
        mTvConditionPrice.setText(last);
        mTvConditionOrderPrice.setText(last);
    }

    /**
     * 修改条件单时按原委托填写
     */
    public void setOrder(OrderData order) {
        // Mapping matches how newConditionOrder writes orders: order type '1' is market and
        // anything else is limit. Any offset other than 'O' is shown as closing, and any validity
        // other than '5' as today. Prices go through formatPrice, so the contract should be set
        // first.
        mEditQty.setText(order.getOrderQty().toString());
        mTriggerCondition = order.getTriggerCondition();
        mTvConditionPrice.setText(formatPrice(order.getTriggerPrice()));
        mOrderPriceType = order.getOrderType() == '1' ? 'm' : 'A';
        mTvConditionOrderPrice.setText(formatPrice(order.getOrderPrice()));
        mOffset = order.getOffset() == 'O' ? 'O' : 'C';
        mValidType = order.getValidType() == '5' ? '5' : '4';
        updateCondition();
        updateOrderPriceType();
        updateOffset();
        updateValidType();
        // 修改只改这一笔
        mllBonusButton.setVisibility(GONE);
    }

    /**
     * Without a contract the raw double is shown, for example 3500.0; with one it is formatted by
     * the commodity.
     */
    private String formatPrice(double price) {
        return mContract == null ? String.valueOf(price) : EsDataApi.formatPrice(mContract.getCommodity(), price);
    }

    /**
     * Text getters return trimmed text, so whitespace-only input counts as empty in the callers'
     * TextUtils.isEmpty checks.
     */
    public String getQty() {
        return mEditQty.getText().toString().trim();
    }

    public char getTriggerCondition() {
        return mTriggerCondition;
    }

    public String getTriggerPrice() {
        return mTvConditionPrice.getText().toString().trim();
    }

    /**
     * @return 追加条件的触发价，未追加条件为null
     */
    public String getBonusTriggerPrice() {
        // The row's visibility is the only flag for whether an extra condition exists. A visible
        // row with empty text returns an empty string, which parsePrice turns into 0 and the
        // activity rejects.
        return mCRLBonusCondition.getVisibility() == VISIBLE
                ? mTvBonusConditionPrice.getText().toString().trim() : null;
    }

    public char getBonusTriggerCondition() {
        return mBonusTriggerCondition;
    }

    public char getOrderPriceType() {
        return mOrderPriceType;
    }

    public String getOrderPrice() {
        return mTvConditionOrderPrice.getText().toString().trim();
    }

    public char getOffset() {
        return mOffset;
    }

    public char getValidType() {
        return mValidType;
    }

    public char getStopLossType() {
        return mStopLossType;
    }

    /**
     * Tick counts for the attached stops. The activity uses them only for opening orders and only
     * when positive.
     */
    public String getStopLossTicks() {
        return mEditStopLossPriceDifference.getText().toString().trim();
    }

    public String getStopProfitTicks() {
        return mEditStopProfitPriceDifference.getText().toString().trim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, which EventBus rejects, when the view is
        // attached while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on every detach, so the hint stops updating while the view is off screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsEvent(NewsEvent event) {
        // 125 合约的TC分析：以枢轴价提示触发价
        if (event.getAction() == 125 && event.getData() instanceof NewsTCContract && mContract != null) {
            NewsTCContract tc = (NewsTCContract) event.getData();
            // Only the hint changes, so typed text is never replaced. The pivot is formatted with
            // the current contract's commodity.
            mTvConditionPrice.setHint(formatPrice(tc.getNewsPivot()));
        }
    }
}
