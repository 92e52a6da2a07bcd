/*
 * Turns key presses into a price shown in an attached TextView, and keeps the value behind that
 * text in mPrice: a decimal string for typed or stepped prices, or a button caption for a named
 * price. onClick sends digits, point, backspace, the special-price buttons (latest, queue, market,
 * counter), exceed and the plus/minus steppers to private handlers. It then reports the key
 * through TradePriceKeyboardListener and refreshes key states. The listener supplies the contract
 * and latest price, so fraction handling, tick size and FOK/FAK/GTC visibility all need it set
 * first. mSpecialPriceId and mDidSetSpecialPrice are shared by nearly every handler, and held
 * steppers repeat through a Handler that re-posts itself.
 */
package com.zenbenia.ui.trade.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.util.EsFOKFAKHelper;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsIconTextView;

import java.math.BigDecimal;

import skin.support.widget.SkinCompatTextView;

public class EsTradePriceKeyboardView extends LinearLayout implements
        View.OnClickListener{

    /**
     * Log tag passed to EsLog when getPrice or getDPriceNum fails to parse the price.
     */
    private final static String TAG = "EsTradePriceKeyboardVie";
    private TradePriceKeyboardListener mListener;
    private TradePriceKeyboardDismissListener mDoneListener;

    /**
     * Upper bound on price text; onTextChange and getPrice cut longer strings to their first 9
     * characters, but only while no named price is selected.
     */
    private static final int MAX_PRICE_STRING_LENGTH = 9;
    private final static String PRICE_MONITOR_STEP_TICK = "0.01";   //价格预警或价格区间步进值
    private final static String INDEX_PARAMTER_DECIMAL_STEP_TICK = "0.1";   //指数形参 小数形式步进值
    /**
     * Id that was active before the latest change; exceed mode reads it to name the base price its
     * tick count is added to.
     */
    private int mLastSpecialPriceId;
    /**
     * Remembered so setViewLandscape can apply removeShadow again after it reinflates the layout.
     */
    private boolean mRemoveShadow;
    /**
     * Active price kind as set by onClick: 1 after a digit key, 2 latest, 3 queue, 4 market
     * fallback counter, 5 market, 6 exceed; init starts it from the stored default type.
     */
    private int mSpecialPriceId;
    private boolean mbReInput = false;//在执行调价功能时，数据从键盘控件上输入时，保存值之用
    private boolean mPriceWarn = false;

    /**
     * When true, onVisibilityChanged skips the FAK/FOK lookup, so both boxes stay hidden.
     */
    private boolean mIsOptionCombination = false;

    /**
     * The view pulls its contract and latest price through these callbacks and pushes key presses
     * and validity-type changes back to the host.
     */
    public interface TradePriceKeyboardListener {
        /**
         * From onClick the third argument is true for latest, queue, market, counter and exceed,
         * and for plus/minus only in linkage mode while a named price is still set; digits, point
         * and backspace pass false.
         */
        void customOnPriceKeyDown(EsTradePriceKeyboardView view, int viewId, boolean isSpecialPriceShowed);
        /**
         * 获取最新价
         * @param view
         * @return
         */
        double onGetLastPrice(EsTradePriceKeyboardView view);

        /**
         * 获取当前合约
         */
        Contract onGetContract(EsTradePriceKeyboardView view);

        /**
         * 当前有效类型改变通知
         */
        void onChangeValidType(EsTradePriceKeyboardView view, char validType);
    }

    /**
     * 确定按钮点击回调
     */
    public interface TradePriceKeyboardDismissListener {
        /**
         * The done key bypasses onClick, so this is its only effect.
         */
        void onDoneClick();
    }

    private Context mContext;
    /**
     * Read by getPrice and getDPriceNum; for fractional contracts it holds the decimal value while
     * the display keeps the fraction form such as "12+5".
     */
    private String mPrice;

    /**
     * Running offset applied by the steppers, one tick or one whole unit per press; every
     * non-stepper key resets it to 0, and so does a stepper press outside linkage mode.
     */
    private double mExtraPrice = 0;
    /**
     * Net count of tick presses in the current adjustment, exposed through getExtraExceedPoint and
     * reset together with mExtraPrice.
     */
    private int mExtraExceedPoint = 0;

    /**
     * Selects the landscape layout in init, which has 17 keys and no validity-type row; change it
     * only through setViewLandscape, which reinflates.
     */
    private boolean mIsLand = false;

    /**
     * Row holding the whole-unit plus/minus keys, found only in the portrait layout.
     */
    private LinearLayout mDenoLayout;

    /**
     * Check icons whose text switches between the check and uncheck icon strings; OnCheck compares
     * that text to learn the current state.
     */
    private EsIconTextView mCheckFOK;
    private EsIconTextView mCheckFAK;
    private EsIconTextView mCheckGTC;
    /**
     * Labels beside the icons; clicking either an icon or its label toggles the same type.
     */
    private TextView mTextFOK;
    private TextView mTextFAK;
    private TextView mTextGTC;

    /**
     * Target display; most text-changing handlers return early when it is null.
     */
    private TextView mEdit;
    private SkinCompatTextView mButtonMarket;
    private SkinCompatTextView mButtonLatest;
    private SkinCompatTextView mButtonQueue;
    private SkinCompatTextView mButtonPoint;
    private SkinCompatTextView mButtonCounter;
    private SkinCompatTextView mButtonExceed;
    /**
     * Tick-step keys, portrait only; updateKeyboardUI greys them out while market price is active.
     */
    private SkinCompatTextView mTvDecimalPlus;
    private SkinCompatTextView mTvDecimalMinus;
    private LinearLayout mTradeOptionsLayout;

    private boolean mDidSetSpecialPrice = true;   //是否选择了委托价格，若否，则point加减时按价格
    /**
     * Cleared by a digit, the market key or exceed itself, and set again by latest, queue or
     * counter, so exceed only builds on those three.
     */
    private boolean mExceedAvailable = true;
    /**
     * Set through EnableMarketPrice; while false, onClick drops market key presses.
     */
    private boolean mMarketPriceAvailable = true;
    private boolean mDecimalPointAvailable = true;
    /**
     * Combined with contract.isForeignContract() in onVisibilityChanged to decide whether the GTC
     * box appears.
     */
    private boolean mGTCAvailable = true;
    /**
     * Recomputed by updateKeyboardUI as false while market (id 5) is active; gates both stepper
     * clicks and the long-press repeat.
     */
    private boolean mPlusMinusAvailable = true;
    /**
     * Validity code: '1' when FOK is checked, '2' FAK, '5' GTC, and '4' after the checked box is
     * cleared; reported through onChangeValidType.
     */
    private char mValidType;
    /**
     * Captures the id exceed was applied to, before mSpecialPriceId becomes 6.
     */
    private int mExceedPriceId = 0;

    private static final int LONG_PRESS_KEY_PLUS_MINUS = 0;
    /**
     * Repeat interval in milliseconds for a held stepper.
     */
    private static final int LONG_PRESS_DELAY_TIME = 100;
    /**
     * In linkage mode, stepping from a named price keeps that price and adds the steps as an
     * offset from 0 instead of switching to the latest price.
     */
    private boolean mPriceLinkage = false;

    private boolean mIsPriceRange = false;//价格区间：true,价格预警：false，
    private boolean mIsIndexParme=false;//指数形参,true:价格不小于0
    private boolean mIsDecimalIndexParme=false;//指数形参,true:价格显示为小数

    /**
     * Net whole-unit steps taken with the fraction keys; cleared by every other key.
     */
    private int mIntegerCount = 0;
    /**
     * Net tick steps, shown as the tick count in special-price and exceed text; the exceed key
     * seeds it from the commodity's stored point value.
     */
    private int mDecimalCount = 0;

    /**
     * Inflation constructor; mValidType keeps its default char 0, so init checks no validity box.
     */
    public EsTradePriceKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EsTradePriceKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * mValidType is assigned before init because init reads it to check a box; mEdit is stored
     * directly, so no TextWatcher is attached as setEdit would do.
     */
    public EsTradePriceKeyboardView(Context context, TextView edit, char validType) {
        super(context);
        mValidType = validType;
        mContext = context;
        mEdit = edit;
        init();
    }

    public boolean didSetSpecialPrice() {
        return mDidSetSpecialPrice;
    }

    /**
     * Market (5) turns into counter (4) when the contract does not allow market price; the change
     * is stored, so later reads also get 4 and mLastSpecialPriceId keeps 5.
     */
    public int getSpecialPriceId() {
        if (null != mListener && mSpecialPriceId == 5) {
            Contract contract = mListener.onGetContract(this);
            if (contract != null && !EsDataApi.isMarketPriceAvailable(contract)) {
                mLastSpecialPriceId = mSpecialPriceId;
                mSpecialPriceId = 4;
            }
        }
        return mSpecialPriceId;
    }

    public int getExceedPriceId() {
        return mExceedPriceId;
    }

    /**
     * Matches sp against the button captions and replays a click on the match, so every side
     * effect of onClick runs; text matching no caption is ignored.
     */
    public void setSpecialPrice(String sp) {
        if (sp.equals(mButtonLatest.getText().toString())){
            onClick(mButtonLatest);
        } else if (sp.equals(mButtonQueue.getText().toString())){
            onClick(mButtonQueue);
        } else if (sp.equals(mButtonMarket.getText().toString())){
            onClick(mButtonMarket);
        } else if (sp.equals(mButtonCounter.getText().toString())){
            onClick(mButtonCounter);
        }
    }

    public void setDidSetSpecialPrice(boolean didSetSpecialPrice) {
        mDidSetSpecialPrice = didSetSpecialPrice;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        mSpecialPriceId = EsSPHelperProxy.getDefaultPriceType(mContext);

        mLastSpecialPriceId = mSpecialPriceId;

        if (mIsLand) {
            LayoutInflater.from(mContext).inflate(R.layout.es_view_popup_window_trade_price_input_land, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.es_view_popup_window_trade_price_input, this);
        }

        // Portrait wires 20 keys: ten digits, point, four special prices, exceed and four
        // steppers. Landscape wires 17, with a single minus key in slot 16.
        int count =mIsLand ? 17 : 20;
        SkinCompatTextView[] views = new SkinCompatTextView[count];
        views[0] = findViewById(R.id.button_trade_keyboard_key1);
        views[1] = findViewById(R.id.button_trade_keyboard_key2);
        views[2] = findViewById(R.id.button_trade_keyboard_key3);
        views[3] = findViewById(R.id.button_trade_keyboard_key4);
        views[4] = findViewById(R.id.button_trade_keyboard_key5);
        views[5] = findViewById(R.id.button_trade_keyboard_key6);
        views[6] = findViewById(R.id.button_trade_keyboard_key7);
        views[7] = findViewById(R.id.button_trade_keyboard_key8);
        views[8] = findViewById(R.id.button_trade_keyboard_key9);
        views[9] = findViewById(R.id.button_trade_keyboard_key0);
        views[10] = mButtonPoint = findViewById(R.id.button_trade_keyboard_keyPoint);
        views[11] = mButtonLatest = findViewById(R.id.button_trade_keyboard_keyLatest);
        views[12] = mButtonQueue = findViewById(R.id.button_trade_keyboard_keyQueue);
        views[13] = mButtonMarket = findViewById(R.id.button_trade_keyboard_keyMarket);
        views[14] = mButtonCounter = findViewById(R.id.button_trade_keyboard_keyCounter);
        views[15] = mButtonExceed = findViewById(R.id.button_trade_keyboard_keyExceed);
        if (!mIsLand) {
            views[16] = mTvDecimalPlus = findViewById(R.id.button_trade_keyboard_keyPlus);
            views[17] = mTvDecimalMinus = findViewById(R.id.button_trade_keyboard_keyMinus);
            views[18] = findViewById(R.id.button_trade_keyboard_keyPlus_deno);
            views[19] = findViewById(R.id.button_trade_keyboard_keyMinus_deno);

            // Slots 16 to 19 are the steppers; holding one starts the repeat loop in mHandle.
            for (int i = 16; i < 20; i++) {
                TextView view = views[i];
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mHandle != null) {
                            Message message = mHandle.obtainMessage(LONG_PRESS_KEY_PLUS_MINUS);
                            // The view id travels in arg1 so the handler knows which stepper to
                            // repeat.
                            message.arg1 = v.getId();
                            mHandle.sendMessage(message);
                        }
                        // Not consuming the long press lets the normal click also fire when the
                        // finger lifts.
                        return false;
                    }
                });

                // The touch listener only watches for the finger lifting or the gesture being
                // cancelled, either of which ends the repeat loop. It returns false so the view's
                // own click and long-click handling still runs.
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                                || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                            if (mHandle != null) {
                                mHandle.removeCallbacksAndMessages(null);
                            }
                        }
                        return false;
                    }
                });
            }
            mDenoLayout = findViewById(R.id.es_base_trade_keyboard_deno);
            mTradeOptionsLayout = findViewById(R.id.ll_trade_keyboard_tradeOptions);
            mCheckFOK = findViewById(R.id.check_trade_keyboard_FOK);
            mCheckFAK = findViewById(R.id.check_trade_keyboard_FAK);
            mCheckGTC = findViewById(R.id.check_trade_keyboard_gtc);
            // Checks the box matching the constructor's validity type; any other value leaves all
            // boxes as the layout defines them.
            if (mValidType == '1') {
                mCheckFOK.setText(mContext.getString(R.string.es_icon_keyboard_check));
            } else if (mValidType == '2') {
                mCheckFAK.setText(mContext.getString(R.string.es_icon_keyboard_check));
            } else if (mValidType == '5') {
                mCheckGTC.setText(mContext.getString(R.string.es_icon_keyboard_check));
            }

            mTextFOK = findViewById(R.id.textView_trade_keyboard_FOK);
            mTextFAK = findViewById(R.id.textView_trade_keyboard_FAK);
            mTextGTC = findViewById(R.id.textView_trade_keyboard_gtc);

            // Icon and label both call OnCheck with the same code, so either one toggles that
            // type.
            mCheckFOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '1');
                }
            });

            mTextFOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '1');
                }
            });

            mCheckFAK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '2');
                }
            });

            mTextFAK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '2');
                }
            });

            mCheckGTC.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '5');
                }
            });

            mTextGTC.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCheck(mContext, '5');
                }
            });

        } else {
            // Landscape has one minus key and no validity controls, so those fields stay
            // unassigned.
            views[16] = findViewById(R.id.ImageView_trade_keyboard_keyMinus);
        }

        // Every key shares this view as click handler, so onClick tells them apart by view id.
        for (TextView view : views) {
            view.setOnClickListener(this);
            view.setGravity(Gravity.CENTER);
        }

        EsIconTextView backBtn = findViewById(R.id.ImageView_trade_keyboard_keyBack);
        backBtn.setOnClickListener(this);
        // Long press clears the price to 0; the click that follows reaches onClickBack, which
        // finds "0" and returns.
        backBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongPressBack();
                return false;
            }
        });

        // Done does not pass through onClick, so it neither calls customOnPriceKeyDown nor
        // refreshes the keypad.
        EsIconTextView doneBtn = findViewById(R.id.ImageView_trade_keyboard_keyDone);
        doneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDoneListener != null) {
                    mDoneListener.onDoneClick();
                }
            }
        });
    }

    /**
     * 简单版本键盘，无委托类型
     * @param context context
     * @param edit 价格显示控件
     * @return keyboard view
     */
    public static EsTradePriceKeyboardView EsTradePriceKeyboardViewSimple(Context context,
                                                                          TextView edit){
        // Validity type '2' checks the FAK box, which setSimpleVer then hides along with the
        // others.
        EsTradePriceKeyboardView v = new EsTradePriceKeyboardView(context, edit, '2');
        v.setSimpleVer();
        return v;
    }

    /**
     * 设置简单键盘风格，无委托类型
     */
    public void setSimpleVer(){
        // 不显示委托类型
        LinearLayout linearLayout = findViewById(R.id.ll_trade_keyboard_specialPrices);
        linearLayout.setVisibility(GONE);

        // 不显示市价
        mButtonMarket.setVisibility(GONE);

        // INVISIBLE rather than GONE keeps the row's space; these fields exist only in the
        // portrait layout.
        mCheckFAK.setVisibility(INVISIBLE);
        mCheckFOK.setVisibility(INVISIBLE);
        mCheckGTC.setVisibility(INVISIBLE);
        mTextFAK.setVisibility(INVISIBLE);
        mTextFOK.setVisibility(INVISIBLE);
        mTextGTC.setVisibility(INVISIBLE);

        // Starts in typed-price mode (id 1) with no named price, so the first digit appends to
        // existing text instead of replacing it.
        mDidSetSpecialPrice = false;
        mSpecialPriceId = 1;
    }

    /**
     * Unlike the constructor, this reads the current text into mPrice and adds a watcher that sets
     * mDidSetSpecialPrice to true whenever the text does not start with a digit or '-'. Each call
     * adds one more watcher to the view it is given.
     */
    public void setEdit(TextView edit) {
        mEdit = edit;
        initPrice();
        if (mEdit != null) {
            mEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDidSetSpecialPrice = !hasNum(editable.toString());
                }
            });
        }
    }

    /**
     * Goes through OnCheck, so passing the type that is already checked clears it and stores '4'.
     */
    public void setValidType(char type) {
        OnCheck(mContext, type);
    }

    /**
     * Toggles one box: if unchecked it becomes checked, the other two are unchecked and mValidType
     * takes id; if checked it is cleared and mValidType becomes '4'. Example: with FOK checked,
     * OnCheck('2') checks FAK, unchecks FOK and stores '2'. Other ids change nothing but still
     * notify the listener.
     */
    private void OnCheck(Context context, char id) {
        if (id == '1') {
            String checkFOK = context.getString(R.string.es_icon_keyboard_check);
            String unCheckFOK = context.getString(R.string.es_icon_keyboard_uncheck);
            // State is read from the icon text, so the check and uncheck strings must differ.
            if (mCheckFOK.getText().toString().equals(unCheckFOK)) {
                mCheckFOK.setText(checkFOK);
                if (mCheckFAK.getText().toString().equals(checkFOK))
                    mCheckFAK.setText(unCheckFOK);
                if (mCheckGTC.getText().toString().equals(checkFOK))
                    mCheckGTC.setText(unCheckFOK);
                mValidType = '1';
            } else {
                mCheckFOK.setText(unCheckFOK);
                mValidType = '4';
            }
        } else if (id == '2') {
            String checkFAK = context.getString(R.string.es_icon_keyboard_check);
            String unCheckFAK = context.getString(R.string.es_icon_keyboard_uncheck);

            if (mCheckFAK.getText().toString().equals(unCheckFAK)) {
                mCheckFAK.setText(checkFAK);
                if (mCheckFOK.getText().toString().equals(checkFAK))
                    mCheckFOK.setText(unCheckFAK);
                if (mCheckGTC.getText().toString().equals(checkFAK))
                    mCheckGTC.setText(unCheckFAK);
                mValidType = '2';
            } else {
                mCheckFAK.setText(unCheckFAK);
                mValidType = '4';
            }
        } else if (id == '5') {
            String checkGTC = context.getString(R.string.es_icon_keyboard_check);
            String unCheckGTC = context.getString(R.string.es_icon_keyboard_uncheck);
            if (mCheckGTC.getText().toString().equals(unCheckGTC)) {
                mCheckGTC.setText(checkGTC);
                if (mCheckFOK.getText().toString().equals(checkGTC))
                    mCheckFOK.setText(unCheckGTC);
                if (mCheckFAK.getText().toString().equals(checkGTC))
                    mCheckFAK.setText(unCheckGTC);
                mValidType = '5';
            } else {
                mCheckGTC.setText(unCheckGTC);
                mValidType = '4';
            }
        }

        if (mListener != null) {
            mListener.onChangeValidType(this, mValidType);
        }
    }

    /**
     * Most price logic depends on this listener: without it no contract is fractional, plus/minus
     * does nothing and the validity boxes are never refreshed.
     */
    public void setListener(TradePriceKeyboardListener listener) {
        mListener = listener;
    }

    public void setIsOptionCombination(boolean optionCombination) {
        mIsOptionCombination = optionCombination;
    }

    public void setDoneListener(TradePriceKeyboardDismissListener listener) {
        mDoneListener = listener;
    }

    /**
     * 按键点击事件处理
     * @param view 点击的按钮控件
     */
    @Override
    public void onClick(View view) {
        // Starts true so the special-price and exceed branches report a named price; the other
        // branches overwrite it.
        boolean extraPriceKeyDown = true;
        if (view.getId() == R.id.button_trade_keyboard_keyPlus ||
                view.getId() == R.id.button_trade_keyboard_keyMinus ||
                view.getId() == R.id.button_trade_keyboard_keyPlus_deno ||
                view.getId() == R.id.button_trade_keyboard_keyMinus_deno ||
                view.getId() == R.id.ImageView_trade_keyboard_keyMinus) {

            // Market mode disables stepping; the press is dropped without a listener call or UI
            // refresh.
            if (!mPlusMinusAvailable) {
                return;
            }

            onUpDownClick(view.getId());

            // Outside linkage mode a step always leaves a plain number, so the listener gets
            // false.
            if (mPriceLinkage) {
                extraPriceKeyDown = mDidSetSpecialPrice;
            } else {
                extraPriceKeyDown = false;
            }

        } else if (view.getId() == R.id.ImageView_trade_keyboard_keyBack) {
            // Backspace and point end any step sequence, so all step counters are cleared.
            onClickBack();
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
            extraPriceKeyDown = false;
        } else if (view.getId() == R.id.button_trade_keyboard_keyPoint) {
            if (!mDecimalPointAvailable) {
                return;
            }
            onClickPoint();
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
            extraPriceKeyDown = false;
        } else if (view.getId() == R.id.button_trade_keyboard_keyLatest) {
            // Each special-price key saves the previous id, switches mode, shows its caption and
            // clears the counters so later steps start from zero.
            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 2;
            onClickSpecialPrice((TextView) view);
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
        } else if (view.getId() == R.id.button_trade_keyboard_keyQueue) {
            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 3;
            onClickSpecialPrice((TextView) view);
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
        } else if (view.getId() == R.id.button_trade_keyboard_keyMarket) {

            // A disabled market key is ignored entirely.
            if (!mMarketPriceAvailable) {
                return;
            }

            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 5;
            onClickSpecialPrice((TextView) view);
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
        } else if (view.getId() == R.id.button_trade_keyboard_keyCounter) {
            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 4;
            onClickSpecialPrice((TextView) view);
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
        } else if (view.getId() == R.id.button_trade_keyboard_keyExceed) {
            if (!mExceedAvailable) {
                return;
            }

            // Exceed needs a named price other than market to build on; after typed digits or
            // market it does nothing.
            if (!mDidSetSpecialPrice || mSpecialPriceId == 5) {
                return;
            }

            // The old id is saved in both fields before switching to 6, because the exceed text is
            // built from mLastSpecialPriceId.
            mExceedPriceId = mSpecialPriceId;
            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 6;
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
            // Counters are cleared first because onClickExceedPrice seeds mDecimalCount from the
            // commodity.
            onClickExceedPrice();
        } else {
            // The remaining keys are digits; their caption is the character to append.
            String t = ((TextView) view).getText().toString();
            mLastSpecialPriceId = mSpecialPriceId;
            mSpecialPriceId = 1;
            onTextChange(t);
            mIntegerCount = 0;
            mDecimalCount = 0;
            mExtraPrice = 0;
            mExtraExceedPoint = 0;
            extraPriceKeyDown = false;
        }

        if (null != mListener) {
            mListener.customOnPriceKeyDown(this, view.getId(), extraPriceKeyDown);
        }

        // Runs after every handled key so the fraction row and stepper availability match the new
        // mSpecialPriceId.
        updateKeyboardUI();
    }

    /**
     * 更新View的状态
     */
    private void updateKeyboardUI() {

        // The whole-unit row appears only for a fractional contract while a typed price (id 1) is
        // active.
        boolean showDeno = (isFraction() && mSpecialPriceId == 1);
        if (showDeno) {
            mDenoLayout.setVisibility(View.VISIBLE);
        } else {
            mDenoLayout.setVisibility(View.GONE);
        }

        boolean showPlusMinus = mSpecialPriceId != 5;
        mPlusMinusAvailable = showPlusMinus;
        // Landscape lacks these keys, so only the flag is updated there.
        if (mTvDecimalMinus == null || mTvDecimalPlus == null) {
            return;
        }
        if (!showPlusMinus) {
            mTvDecimalPlus.setBackgroundResource(R.color.es_keyboardForbidBgColorPrices);
            mTvDecimalMinus.setBackgroundResource(R.color.es_keyboardForbidBgColorPrices);
        } else {
            mTvDecimalPlus.setBackgroundResource(R.drawable.es_keyboard_price_bg);
            mTvDecimalMinus.setBackgroundResource(R.drawable.es_keyboard_price_bg);
        }
    }

    /**
     * 点击 "退格" 事件处理
     */
    private void onClickBack() {
        // Backspace on a named price clears the whole entry to 0 instead of deleting one
        // character.
        if (mDidSetSpecialPrice) {
            mDidSetSpecialPrice = false;
            onLongPressBack();
            return;
        }

        // Nothing to delete once the price is empty or already "0".
        if (null == mPrice || mPrice.isEmpty() || mPrice.equals("0")) {
            return;
        }

        if (mEdit == null) {
            return;
        }

        // Deletes from the displayed text rather than from mPrice, because for fractions the two
        // differ; deleting the only character leaves "0".
        String price = mEdit.getText().toString();
        String subPart = price.substring(0, price.length() - 1);
        if (subPart.isEmpty()) {
            subPart = "0";
        }

        // Example: "12+3" becomes "12+", where getNumOfFraction finds no numerator, so mPrice
        // becomes "12"; with a numerator left, the library converts the text using the commodity
        // denominator.
        if (isFraction()) {
            if (getNumOfFraction(subPart) == 0) {
                mPrice = String.valueOf(getIntegerOfFraction(subPart));
            } else {
                mPrice = EsDataApi.getDoubleStrFromFractionStr(subPart,
                        mListener.onGetContract(this).getCommodity().getPriceDeno());
            }
        } else {
            mPrice = subPart;
        }

        mEdit.setText(subPart);
    }

    /**
     * A contract is fractional when its commodity denominator is above 1; without a listener or
     * contract the price is treated as decimal.
     */
    private boolean isFraction() {
        if (mListener != null) {
            Contract contract = mListener.onGetContract(this);
            return contract != null && contract.getCommodity().getPriceDeno() > 1;
        }
        return false;
    }

    /**
     * 长按 "Backspace" 事件处理
     */
    private void onLongPressBack() {
        // setPriceText formats the 0 and writes it to the display.
        mPrice = "0";
        setPriceText();
    }

    /**
     * True when the text has a '+' followed by nothing or a lone 0, e.g. "12+" or "12+0"; "12+3"
     * gives false.
     */
    private boolean isContainPlus(String string) {
        if (string.contains("+")) {
            String[] split = string.split("\\+");
            if (split.length == 1 || split[1].equals("0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 数字键及 "." 点击事件处理
     *
     * @param keyNumber 键盘上点击的数字
     */
    private void onTextChange(String keyNumber) {
        // After a named price or a reInput request the key replaces the text; otherwise it is
        // appended, a bare "0" is replaced, and a fraction with an empty or zero numerator keeps
        // only its integer and '+', so "12+0" plus 5 gives "12+5".
        if (mEdit == null) {
            return;
        }

        // A typed number leaves nothing for exceed to build on, so exceed is disabled.
        changeExceed(false);

        String originPrice = mEdit.getText().toString();
        // In decimal index mode, text with characters on both sides of the point, such as "1.5",
        // accepts no more keys; "1." still does.
        if (!canExpandDecimal(originPrice)) return;

        String price;
        if (!mDidSetSpecialPrice && !mbReInput) {
            if (!originPrice.equals("0")) {
                if (isContainPlus(originPrice)) {
                    String[] split = originPrice.split("\\+");
                    price = split[0] + "+";
                } else {
                    price = originPrice;
                }
                price += keyNumber;
            } else {
                price = keyNumber;
            }
        } else {
            mDidSetSpecialPrice = false;
            mbReInput = false;
            price = keyNumber;
        }
        // A leading point becomes "0." so the text stays parseable.
        if (price.equals(".")) {
            price = "0.";
        }
        // Example: appending to "123456789" gives 10 characters, which are cut back to
        // "123456789", so keys beyond the limit are ignored.
        if (!didSetSpecialPrice() && price.length() > MAX_PRICE_STRING_LENGTH) {
            price = price.substring(0, MAX_PRICE_STRING_LENGTH);
        }

        if (isFraction()) {
            if (getNumOfFraction(price) == 0) {
                mPrice = String.valueOf(getIntegerOfFraction(price));
            } else {
                mPrice = EsDataApi.getDoubleStrFromFractionStr(price,
                        mListener.onGetContract(this).getCommodity().getPriceDeno());
            }
        } else {
            mPrice = price;
        }

        if (mIsDecimalIndexParme && price.contains(".") && !price.endsWith(".")) {
            // Once the text has a decimal digit it is normalised through double parsing.
            price = String.valueOf(Double.parseDouble(price));
        }

        mEdit.setText(price);
    }


    /**
     * Switches both text style and background between the enabled and disabled looks; null views,
     * such as keys absent from a layout, are skipped.
     */
    private void setTextViewBackground(TextView view, boolean isAvailable) {
        if (view == null) {
            return;
        }

        if (!isAvailable) {
            view.setTextAppearance(mContext, R.style.es_trade_price_keyboard_view_color_not_available);
            view.setBackgroundResource(R.color.es_keyboardForbidBgColorPrices);
        } else {
            view.setTextAppearance(mContext, R.style.es_trade_price_keyboard_view_color_available);
            view.setBackgroundResource(R.drawable.es_keyboard_price_bg);
        }
    }

    /**
     * "Point" 点击事件处理
     */
    private void onClickPoint() {
        // A second point is refused unless reInput is pending, in which case the point starts
        // fresh text "0.".
        if (!mPrice.contains(".") || mbReInput) {
            onTextChange(".");
        }
    }

    /**
     * 特殊价格点击事件处理
     *
     * @param view 点击的那个控件：[最新]、[队列]、[市价]、[对价]
     */
    private void onClickSpecialPrice(TextView view) {
        // Market cannot be combined with exceed, so only latest, queue and counter enable the
        // exceed key.
        if (view.getId() == mButtonMarket.getId()) {
            changeExceed(false);
        } else {
            changeExceed(true);
        }

        mDidSetSpecialPrice = true;

        // mPrice holds the caption itself, not a number; getPrice skips numeric formatting while
        // mDidSetSpecialPrice is true.
        mPrice = view.getText().toString();

        setPriceText();
    }

    private void changeExceed(boolean available) {
        mExceedAvailable = available;
        setTextViewBackground(mButtonExceed, mExceedAvailable);
    }

    /**
     * 点击 "超价" 事件处理
     */
    private void onClickExceedPrice() {

        // mDecimalCount starts at the point count stored for the commodity, or 1 without a
        // contract; with no listener it stays 0, as onClick has just cleared it.
        if (null != mListener) {
            Contract contract = mListener.onGetContract(this);
            long decimal = contract != null ?
                    EsSPHelper.getCommodityPoint(mContext, contract) : 1;
            mDecimalCount = Integer.parseInt(String.valueOf(decimal));
        }
        // Coming from onClick the id is already 6, so the last branch names the base price from
        // mLastSpecialPriceId; a base id outside 2 to 4 gives an empty name.
        if (mSpecialPriceId == 2) {
            mPrice = mContext.getString(R.string.es_trade_tab_lastPrice_simply);
        } else if (mSpecialPriceId == 3) {
            mPrice = mContext.getString(R.string.es_trade_tab_queuePrice_simply);
        } else if (mSpecialPriceId == 4) {
            mPrice = mContext.getString(R.string.es_trade_tab_matchPrice_simply);
        } else if (mSpecialPriceId == 6) {
            mPrice = getPriceSimplyStr(mLastSpecialPriceId);
        }

        // The text is short name, exceed marker and tick count; with base latest and a stored
        // point of 2 it ends in the marker followed by "2".
        mPrice += mContext.getString(R.string.es_price_keyboard_exceed_short) + mDecimalCount;
        mEdit.setText(mPrice);

        // Exceed cannot be applied twice in a row.
        changeExceed(false);
    }

    /**
     * 点击 "Plus" 和 "Minus" 事件处理
     */
    private void onUpDownClick(int id) {
        // Any step cancels a pending reInput, so the next digit follows the normal append rules.
        mbReInput = false;
        if (mListener == null || null == mPrice) {
            return;
        }
        // In linkage exceed mode the tick count cannot be lowered below 1 with the minus key.
        if(mPriceLinkage &&
                mSpecialPriceId == 6&&
                mDecimalCount<=1&&
                id == R.id.button_trade_keyboard_keyMinus) {
            return;
        }

        Contract contract = mListener.onGetContract(this);
        double step = contract != null ? contract.getCommodity().getPriceTick() : 1;//点击加或者减号时的传入数值

        //mDidSetSpecialPrice:基准价格变使用何种单位
        double mLastPrice = 0.0;//获取基准价格(儅mDidSetSpecialPrice为真时，mExtraPrice表示特殊价格涨跌之和)(反之，为最新价的价格)
        // In linkage mode a named price stays and offsets accumulate from 0; otherwise the named
        // price is replaced by the latest price and counters restart. A typed price is its own
        // base, falling back to the latest price when mPrice does not parse.
        if (mDidSetSpecialPrice) {
            if (mPriceLinkage) {
                mLastPrice = 0.0;
            } else {
                mLastPrice = mListener.onGetLastPrice(this);
                mDidSetSpecialPrice = false;
                mExtraPrice = 0.0;
                mExtraExceedPoint = 0;
            }
        } else {
            try {
                mLastPrice = Double.parseDouble(mPrice);
            } catch (NumberFormatException e) {
                mLastPrice = mListener.onGetLastPrice(this);
            }
            mExtraPrice = 0.0;
            mExtraExceedPoint = 0;
        }

        //根据基准价格及操作的按钮获取计算后的新值
        double newPrice;
        // BigDecimal built from the string form avoids binary rounding, e.g. 1.1 + 0.01 gives 1.11
        // rather than 1.1100000000000001; in these modes only the two tick keys change the value.
        if (mIsPriceRange||mIsDecimalIndexParme) {
            //价格区间或小数指数形参按固定步进值调整
            BigDecimal decimal = new BigDecimal(String.valueOf(mLastPrice));
            BigDecimal decimal2 = new BigDecimal(INDEX_PARAMTER_DECIMAL_STEP_TICK);
            // The price-range step 0.01 overrides the index step 0.1 when both flags are set.
            if(mIsPriceRange) decimal2 = new BigDecimal(PRICE_MONITOR_STEP_TICK);
            if (id == R.id.button_trade_keyboard_keyPlus) {
                newPrice = decimal.add(decimal2).doubleValue();
            } else if (id == R.id.button_trade_keyboard_keyMinus) {
                newPrice = decimal.subtract(decimal2).doubleValue();
            } else {
                newPrice = mLastPrice;
            }
        } else {
            // Fraction keys move by one whole unit, tick keys by the commodity tick, and both
            // update mExtraPrice and their counters so a named price can show the offset. Example:
            // tick 0.2, base 10, plus gives 10.2, mExtraPrice +0.2, mDecimalCount +1.
            if (id == R.id.button_trade_keyboard_keyPlus_deno) {
                newPrice = mLastPrice + 1;
                mExtraPrice += 1;
                mIntegerCount++;
            } else if (id == R.id.button_trade_keyboard_keyMinus_deno) {
                newPrice = mLastPrice - 1;
                mExtraPrice -= 1;
                mIntegerCount--;
            } else if (id == R.id.button_trade_keyboard_keyPlus) {
                newPrice = mLastPrice + step;
                mExtraPrice += step;
                mExtraExceedPoint = mExtraExceedPoint + 1;
                mDecimalCount++;
            } else if (id == R.id.button_trade_keyboard_keyMinus) {
                newPrice = mLastPrice - step;
                mExtraPrice -= step;
                mExtraExceedPoint = mExtraExceedPoint - 1;
                mDecimalCount--;
            } else if (id == R.id.ImageView_trade_keyboard_keyMinus) {
                newPrice = mLastPrice - step;
            } else {
                newPrice = mLastPrice;
            }
        }
        double price=newPrice;
        // Index parameters clamp negative results to 0.
        if(price<0&&mIsIndexParme) newPrice=0;

        // A named price is still set here only in linkage mode, where the offset is appended to
        // the name instead of showing a number.
        if (!didSetSpecialPrice()) {
            // Decimal contracts are formatted by the commodity; fractions and price ranges keep
            // the raw double string, and getPrice formats fractions later.
            if (contract != null && !isFraction() && !mIsPriceRange) {
                mPrice = EsDataApi.formatPrice(contract.getCommodity(), newPrice, true);
            } else {
                mPrice = String.valueOf(newPrice);
                // Integer index parameters drop the fractional part by casting, e.g. 3.0 shows as
                // "3".
                if(mIsIndexParme&&!mIsDecimalIndexParme) mPrice=String.valueOf((int)newPrice);
            }

            setPriceText();
        } else {
            setSpecialPriceText(mExtraPrice);
        }
    }

    /**
     * 设置特殊价格内容
     *
     * @param price 加减的价格
     */
    private void setSpecialPriceText(double price) {
        // The sign comes from price but the shown count is |mDecimalCount|, so two plus presses on
        // latest give the short name, "+2" and the tick label; a zero offset restores the full
        // caption, and exceed ignores the sign.
        if (mEdit != null) {
            String text;
            String operator;

            if (price > 0) {    //涨
                operator = "+";
            } else if (price == 0) {
                operator = "";
            } else {    //跌
                operator = "-";
                price *= -1;
            }

            if (mSpecialPriceId != 6) {
                if (price == 0) {   //清除加减价格
                    text = getSpecialPriceStr(mSpecialPriceId);
                    mPrice = text;
                } else {
                    mPrice = getPriceSimplyStr(mSpecialPriceId);
                    text = String.format("%s%s%s%s", mPrice, operator, Math.abs(mDecimalCount),
                            mContext.getString(R.string.es_strategy_condition_list_tick));
                }
            } else {    //设置超价
                mPrice = getPriceSimplyStr(mLastSpecialPriceId);
                text = String.format("%s%s%s", mPrice, mContext.getString(R.string.es_price_keyboard_exceed_short),
                        Math.abs(mDecimalCount));
            }
            mEdit.setText(text);
        }
    }

    /**
     * Short names exist only for latest, queue and counter; any other id gives an empty string.
     */
    private String getPriceSimplyStr(int priceId) {
        String sellPrice = "";
        if (priceId == 2) {
            sellPrice = mContext.getString(R.string.es_trade_tab_lastPrice_simply);
        } else if (priceId == 3) {
            sellPrice = mContext.getString(R.string.es_trade_tab_queuePrice_simply);
        } else if (priceId == 4) {
            sellPrice = mContext.getString(R.string.es_trade_tab_matchPrice_simply);
        }
        return sellPrice;
    }

    /**
     * 在价格框中用指定值替代
     */
    private void setPriceText() {
        // Text from the first '/' onward is dropped, so a formatted fraction shows without its
        // denominator.
        if (mEdit != null) {
            String formatPrice = getPrice();

            if (formatPrice.contains("/")) {
                //分式报价去掉后面的数值
                formatPrice = formatPrice.split("/")[0];
            }

            mEdit.setText(formatPrice);
        }
    }

    /**
     * 是否启用市价，默认为启用
     *
     * @param available 可用状态
     */
    @SuppressLint("ResourceAsColor")
    public void EnableMarketPrice(boolean available) {
        mMarketPriceAvailable = available;
        setTextViewBackground(mButtonMarket, mMarketPriceAvailable);
    }

    /**
     * 是否启用Point小数点键，默认为启用
     *
     * @param available 可用状态
     */
    public void EnableDecimalPoint(boolean available) {
        mDecimalPointAvailable = available;
        setTextViewBackground(mButtonPoint, mDecimalPointAvailable);
    }

    public void enableGTC(boolean available) {
        mGTCAvailable = available;
    }

    public void EnablePriceWarn(boolean available) {
        mPriceWarn = available;
    }

    /**
     * 因可能需要在模拟价格键盘期间改变键盘显示的内容，提供接口用于控制强制改变文本框内容
     */
    public void setReInput(boolean flag) {
        // While set, the next digit or point replaces the text instead of appending; any step
        // clears it.
        mbReInput = flag;
    }

    //价格联动（true：联动，false：不联动，默认不联动）
    public void setPriceLinkage(boolean isLinkage) {
        mPriceLinkage = isLinkage;
    }

    //设置是否为价格区间
    public void setReturnRange(boolean isRange) {
        mIsPriceRange = isRange;
    }

    /**
     * isParam clamps stepped prices at 0 and shows them as integers unless isDecimalParam is also
     * true; isDecimalParam switches stepping to 0.1 and allows only one decimal digit when typing.
     */
    public void setIsParam(boolean isParam,boolean isDecimalParam) {
        mIsIndexParme = isParam;
        mIsDecimalIndexParme=isDecimalParam;
    }

    /**
     * 移除分界线
     */
    public void removeShadow() {
        // Shrinks the separator to 1 px and gives it the separator colour; mRemoveShadow lets
        // setViewLandscape repeat this after reinflating.
        View viewById = findViewById(R.id.trade_price_keyboard_shadow);

        // The cast requires the separator's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        params.height = 1;
        viewById.setLayoutParams(params);
        viewById.setBackgroundColor(ContextCompat.getColor(mContext, R.color.es_keyboardSeparator));

        mRemoveShadow = true;
    }

    /**
     * 设置横屏竖屏显示
     *
     * @param land 是否横屏
     */
    public void setViewLandscape(boolean land) {
        // Rebuilding through init recreates every key and resets mSpecialPriceId to the stored
        // default, so fields pointing at the old layout are replaced.
        mIsLand = land;
        removeAllViews();
        init();
        if (mRemoveShadow) removeShadow();
    }

    private boolean canExpandDecimal(String price) {
        //小数指数形参已有小数部分时不再追加输入
        boolean canExpandDecimal = !mIsDecimalIndexParme || price.split("\\.").length != 2;

        return canExpandDecimal;
    }

    /**
     * The price argument is not read; the denominator comes from the contract, or 1 without one.
     */
    private int getDenOfFraction(String price) {
        if (mListener != null) {
            Contract contract = mListener.onGetContract(this);
            if (contract != null) {
                return contract.getCommodity().getPriceDeno();
            }
        }
        return 1;
    }

    /**
     * The numerator is the part after '+', ignoring any '/denominator', e.g. "12+5/32" gives 5; a
     * missing or unparsable part, or a decimal contract, gives 0.
     */
    private int getNumOfFraction(String price) {
        if (isFraction()) {
            if (price.contains("/")) {
                price = price.split("/")[0];
            }

            if (price.contains("+")) {
                String[] split = price.split("\\+");
                if (split.length == 2) {
                    String numOfFraction = split[1];
                    try {
                        return Integer.parseInt(numOfFraction);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The whole part is the text before '+', e.g. "12+5" gives 12; text that does not parse as an
     * int, such as "1.5", gives 0, and so does any decimal contract.
     */
    private int getIntegerOfFraction(String price) {
        if (isFraction()) {
            if (price.contains("+")) {
                String split = price.split("\\+")[0];
                try {
                    return Integer.parseInt(split);
                } catch (NumberFormatException e) {
                    return 0;
                }
            } else {
                try {
                    return Integer.parseInt(price);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Example with denominator 32: "12+8" becomes 12 + 8/32, the string "12.25".
     */
    private String switchDeno(String price) {
        int deno = getDenOfFraction(price);

        int num = getNumOfFraction(price);
        int intPart = getIntegerOfFraction(price);
        return String.valueOf(intPart + ((double) num) / deno);
    }

    /**
     * 初始化 mPrice 的值
     */
    public void initPrice() {
        // Text not starting with a digit or '-' counts as a named price and is kept verbatim in
        // mPrice; numeric text forces id 1 and is converted to a decimal string for fractional
        // contracts.
        if (mEdit != null) {
            String price = mEdit.getText().toString();
            mDidSetSpecialPrice = !hasNum(price);
            if (!mDidSetSpecialPrice) {
                mSpecialPriceId = 1;    // 是数字即设置为手填价格
            }

            if (isFraction() && !mDidSetSpecialPrice) {
                price = switchDeno(price);
            }

            mPrice = price;
        } else {
            mPrice = "0";
        }
    }

    /**
     * Only the first character is tested, so "-" or "5abc" count as numbers while null and "" do
     * not.
     */
    private boolean hasNum(String price) {
        if (null == price) return false;

        if (price.isEmpty()) return false;

        char firstChar = price.charAt(0);
        return Character.isDigit(firstChar) || firstChar == '-';
    }

    /**
     * A typed price is cut to 9 characters, then formatted through the commodity for fractional
     * contracts that are not price ranges; unparsable text is logged and returned as is. Named
     * prices are returned unchanged.
     */
    public String getPrice() {
        String price = mPrice;

        if (!didSetSpecialPrice()) {
            if (price.length() > MAX_PRICE_STRING_LENGTH) {
                price = price.substring(0, MAX_PRICE_STRING_LENGTH);
            }

            if (isFraction() && !mIsPriceRange) {
                Contract contract = mListener.onGetContract(this);
                try {
                    price = EsDataApi.formatPrice(contract.getCommodity(),
                            Double.parseDouble(price), true);
                } catch (NumberFormatException e) {
                    EsLog.e(TAG, "getPrice", e);
                }

            }
        }
        return price;
    }

    public double getExtraPrice() {
        return mExtraPrice;
    }

    public int getExtraExceedPoint() {
        return mExtraExceedPoint;
    }

    /**
     * A null mPrice falls back to the latest price, or 0 without a listener; a caption does not
     * parse and gives 0.
     */
    public double getDPriceNum() {
        double result;
        try {
            result = Double.parseDouble(mPrice);
        } catch (NullPointerException e) {
            if(mListener!=null){
                result = mListener.onGetLastPrice(this);
            }else {
                result = 0;
            }

        } catch (NumberFormatException e) {
            result = 0;
            EsLog.e(TAG, "getPrice", e);
        }
        return result;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Each time the keypad becomes visible it rereads the displayed text, so edits made
        // elsewhere reach mPrice before any key is pressed.
        if (visibility == VISIBLE) {
            initPrice();
        }

        if (mDenoLayout != null) {
            boolean showDeno = (isFraction() && mSpecialPriceId == 1);
            if (showDeno) {
                mDenoLayout.setVisibility(View.VISIBLE);
            } else {
                mDenoLayout.setVisibility(View.GONE);
            }
        }

        if (mListener != null) {
            boolean showFAK = false;
            boolean showFOK = false;
            Contract contract = mListener.onGetContract(this);
            if (contract != null) {
                boolean showGTC = mGTCAvailable && contract.isForeignContract();
                // FAK and FOK are looked up only for domestic, non-stock contracts outside option
                // combinations; the order type is "market" for id 5 and "limit" otherwise.
                if (!mIsOptionCombination && !contract.isForeignContract() && !contract.isStock()) {
                    String priceType;
                    String productId;
                    if (mSpecialPriceId == 5) {
                        priceType = "market";
                    } else {
                        priceType = "limit";
                    }

                    // Product code for the lookup: "FF" for arbitrage contracts, which are swapped
                    // for their trade contract, "O" when the second '|' field of the contract
                    // number is "O", and "F" otherwise.
                    productId = "F";
                    if (contract.isArbitrageContract()) {
                        productId = "FF";
                        contract = EsDataApi.getTradeContract(contract.getContractNo());
                    } else if ("O".equals(contract.getContractNo().split("\\|")[1])) {
                        productId = "O";
                    }

                    // Checked because the arbitrage branch has replaced contract with the result
                    // of getTradeContract.
                    if (contract != null) {
                        String commodityNo = contract.getContractNo().split("\\|")[0];
                        showFAK = EsFOKFAKHelper.getInstance().isShowFAK(commodityNo, priceType, productId);
                        showFOK = EsFOKFAKHelper.getInstance().isShowFOK(commodityNo, priceType, productId);
                    }
                }

                if (showFAK) {
                    mCheckFAK.setVisibility(VISIBLE);
                    mTextFAK.setVisibility(VISIBLE);
                } else {
                    mCheckFAK.setVisibility(INVISIBLE);
                    mTextFAK.setVisibility(INVISIBLE);
                }

                if (showFOK) {
                    mCheckFOK.setVisibility(VISIBLE);
                    mTextFOK.setVisibility(VISIBLE);
                } else {
                    mCheckFOK.setVisibility(INVISIBLE);
                    mTextFOK.setVisibility(INVISIBLE);
                }

                if (showGTC) {
                    mCheckGTC.setVisibility(VISIBLE);
                    mTextGTC.setVisibility(VISIBLE);

                    // When only GTC shows, FAK and FOK become GONE instead of INVISIBLE, so their
                    // space collapses.
                    if (!showFAK && !showFOK) {
                        mCheckFAK.setVisibility(GONE);
                        mTextFAK.setVisibility(GONE);
                        mCheckFOK.setVisibility(GONE);
                        mTextFOK.setVisibility(GONE);
                    }
                } else {
                    mCheckGTC.setVisibility(GONE);
                    mTextGTC.setVisibility(GONE);
                }
            }
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Full captions for ids 2 to 6; id 1 and unknown ids give an empty string.
     */
    private String getSpecialPriceStr(int specialPriceId) {
        switch (specialPriceId) {
            case 2:
                return mContext.getString(R.string.es_price_keyboard_latest);

            case 3:
                return mContext.getString(R.string.es_price_keyboard_queue);

            case 4:
                return mContext.getString(R.string.es_price_keyboard_counter);

            case 5:
                return mContext.getString(R.string.es_price_keyboard_market);

            case 6:
                return mContext.getString(R.string.es_price_keyboard_exceed);

            default:
                return "";
        }
    }

    /**
     * Drives the long-press repeat for the plus and minus keys. Each message applies one step,
     * tells the listener, then posts a copy of itself 100 ms later. The copy is needed because the
     * handled message is recycled after this method returns. The loop runs until ACTION_UP or
     * ACTION_CANCEL in the touch listener removes every pending message.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once market mode disables stepping, no new copy is posted and the loop ends.
            if (msg.what == LONG_PRESS_KEY_PLUS_MINUS && mPlusMinusAvailable) {
                onUpDownClick(msg.arg1);

                if (null != mListener) {
                    mListener.customOnPriceKeyDown(EsTradePriceKeyboardView.this,
                            msg.arg1, mDidSetSpecialPrice);
                }

                Message message = Message.obtain(msg);
                mHandle.sendMessageDelayed(message, LONG_PRESS_DELAY_TIME);
            }
            return false;
        }
    });
}
