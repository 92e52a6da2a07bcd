/*
 * Inflates a portrait or landscape key layout into itself. The digit and back keys edit the text
 * of an external TextView given through the constructor or setEdit. The typed value lives only in
 * that TextView, and mListener is told the id of each key pressed. The Done key and a long press
 * on back are handled separately and do not reach mListener. The shadow, tips and open-quantity
 * flags are remembered so that setViewLandscape can re-inflate and restore them.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 手数键盘：数字键、退格和完成，上方显示可开手数或股票的提示
 */
public class EsTradeLotsKeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Caps typing at six characters, so the largest value that can be typed is 999999.
     */
    private static final int MAX_LOTS_STRING_LENGTH = 6;

    /**
     * The digit keys and back share onClick; Done is not in this list and gets its own listener.
     */
    private static final int[] KEY_IDS = {R.id.button_trade_lots_keyboard_key0,
            R.id.button_trade_lots_keyboard_key1, R.id.button_trade_lots_keyboard_key2,
            R.id.button_trade_lots_keyboard_key3, R.id.button_trade_lots_keyboard_key4,
            R.id.button_trade_lots_keyboard_key5, R.id.button_trade_lots_keyboard_key6,
            R.id.button_trade_lots_keyboard_key7, R.id.button_trade_lots_keyboard_key8,
            R.id.button_trade_lots_keyboard_key9, R.id.button_trade_lots_keyboard_keyBack};

    public interface TradeLotsKeyboardListener {
        void customOnLotsKeyDown(EsTradeLotsKeyboardView view, int viewId);
    }

    /**
     * 完成按钮点击回调
     */
    public interface TradeLotsKeyboardDismissListener {
        void onDoneClick();
    }

    private Context mContext;
    private TextView mEdit;
    private TextView mTvOpenQty;
    private TextView mTvTips;
    private TradeLotsKeyboardListener mListener;
    private TradeLotsKeyboardDismissListener mDoneListener;

    /**
     * Read by init to choose the layout, so changing it takes effect only through
     * setViewLandscape.
     */
    private boolean mIsLand = false;
    private boolean mRemoveShadow = false;
    private boolean mIsShowTips = false;
    private boolean mIsShowOpenQty = true;
    /**
     * 为true时下一次按数字键替换原有手数，而不是追加
     */
    private boolean mbReInput = false;

    public EsTradeLotsKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EsTradeLotsKeyboardView(Context context, TextView edit) {
        super(context);
        mContext = context;
        mEdit = edit;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(mContext).inflate(mIsLand ? R.layout.es_view_popup_window_trade_lots_input_land
                : R.layout.es_view_popup_window_trade_lots_input, this);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.button_trade_lots_keyboard_keyBack).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press resets the value to "0" directly; it neither notifies mListener nor
                // clears mbReInput.
                setLots("0");
                return true;
            }
        });
        findViewById(R.id.button_trade_lots_keyboard_keyDone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoneListener != null) {
                    mDoneListener.onDoneClick();
                }
            }
        });
        mTvOpenQty = findViewById(R.id.tv_trade_lots_keyboard_open_qty);
        mTvTips = findViewById(R.id.tv_trade_lots_keyboard_tips);
        // Reapplies the saved tips state to the freshly inflated views, which matters after
        // setViewLandscape rebuilds them.
        showTips(mIsShowTips);
    }

    public void setEdit(TextView edit) {
        mEdit = edit;
    }

    public void setListener(TradeLotsKeyboardListener listener) {
        mListener = listener;
    }

    public void setDoneListener(TradeLotsKeyboardDismissListener listener) {
        mDoneListener = listener;
    }

    public void setReInput(boolean reInput) {
        mbReInput = reInput;
    }

    @Override
    public void onClick(View view) {
        // With no target TextView, key presses are ignored.
        if (mEdit == null) {
            return;
        }
        String lots = mEdit.getText().toString();
        if (view.getId() == R.id.button_trade_lots_keyboard_keyBack) {
            // Back removes the last character, but reinput mode or a one-character value gives
            // "0": "125" becomes "12", and "5" becomes "0".
            lots = mbReInput || lots.length() <= 1 ? "0" : lots.substring(0, lots.length() - 1);
        } else {
            // The digit comes from the button's own label, so the layout text defines what each
            // key types.
            String key = ((TextView) view).getText().toString();
            // Replaces rather than appends when in reinput mode, empty or "0": "0" then 7 gives
            // "7", and "12" then 3 gives "123". At six characters further digits are dropped.
            if (mbReInput || lots.isEmpty() || lots.equals("0")) {
                lots = key;
            } else if (lots.length() < MAX_LOTS_STRING_LENGTH) {
                lots += key;
            }
        }
        // Reinput mode lasts for exactly one key press, whether a digit or back.
        mbReInput = false;
        setLots(lots);
        if (mListener != null) {
            mListener.customOnLotsKeyDown(this, view.getId());
        }
    }

    private void setLots(String lots) {
        if (mEdit != null) {
            mEdit.setText(lots);
        }
    }

    /**
     * 显示买、卖可开手数
     */
    public void refreshCanOpenQty(long buyCount, long sellCount) {
        // This forces the open quantity back on, but showTips still hides it while tips are shown.
        mIsShowOpenQty = true;
        mTvOpenQty.setText(mContext.getString(R.string.es_trade_lots_keyboard_open_qty, buyCount, sellCount));
        showTips(mIsShowTips);
    }

    /**
     * 显示或隐藏可开手数(划线的多、空平仓线没有可开手数)
     */
    public void showCanOpenQty(boolean show, long qty) {
        mIsShowOpenQty = show;
        if (show) {
            mTvOpenQty.setText(String.valueOf(qty));
        }
        showTips(mIsShowTips);
    }

    /**
     * 股票显示"1手=100股"的提示，代替可开手数
     */
    public void showTips(boolean show) {
        mIsShowTips = show;
        mTvTips.setVisibility(show ? VISIBLE : GONE);
        // Tips take priority: the open quantity is visible only when tips are hidden and
        // mIsShowOpenQty is true.
        mTvOpenQty.setVisibility(!show && mIsShowOpenQty ? VISIBLE : GONE);
    }

    /**
     * 移除键盘上方的分界线
     */
    public void removeShadow() {
        View shadow = findViewById(R.id.trade_lots_keyboard_shadow);
        ViewGroup.LayoutParams params = shadow.getLayoutParams();
        // The line is shrunk to 1 pixel rather than hidden.
        params.height = 1;
        shadow.setLayoutParams(params);
        mRemoveShadow = true;
    }

    /**
     * 横屏时键盘排成一行
     */
    public void setViewLandscape(boolean land) {
        // The text is saved first because init inflates new, empty views; tips and open-quantity
        // visibility come back through init's showTips call, and the shadow through the flag
        // below.
        CharSequence openQty = mTvOpenQty.getText();
        mIsLand = land;
        removeAllViews();
        init();
        mTvOpenQty.setText(openQty);
        if (mRemoveShadow) {
            removeShadow();
        }
    }
}
