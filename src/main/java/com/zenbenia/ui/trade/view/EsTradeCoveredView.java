/*
 * Implements a trade-panel strip that lets the user mark positions as covered and lock or unlock
 * quantity on one fixed contract. The layout provides two switches and a label showing the locked
 * quantity. Toggling the covered switch may show a tip dialog and always broadcasts the new state
 * on EventBus. The lock switch and the label both lead, after a login check, to a dialog whose
 * lock and unlock callbacks build an order in insertLockOrder. Outside code keeps the widgets in
 * step with TradeInstance through updateLockPosition and updateCoverSwitch, and the
 * isSwitchOnTouch flag tells programmatic switch changes apart from user ones.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCoveredDialog;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;

import java.math.BigInteger;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class EsTradeCoveredView extends LinearLayout implements View.OnTouchListener,
                                                                View.OnClickListener,
                                                                SkinCompatSupportable,
                                                                CompoundButton.OnCheckedChangeListener {
    private Switch mCoveredSwitch;
    private TextView mLockNumberTextView;
    /**
     * Every lock or unlock order and the contract-name lookup use this one fixed code; nothing in
     * the class changes it.
     */
    private String contractNo = "SSE|T|FUNDS|510050";
    private Switch mLockSwitch;
    private Context mContext;
    /**
     * Held false only while changeSwitchStatus sets the lock switch, so onCheckedChanged ignores
     * that change; it starts false and becomes true after the first changeSwitchStatus call in
     * initWidget.
     */
    private boolean isSwitchOnTouch;

    public EsTradeCoveredView(Context context) {
        super(context);
        initWidget(context);
    }

    public EsTradeCoveredView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public EsTradeCoveredView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Listeners are attached before the label and switch get their zero state; changeSwitchStatus
     * lowers the flag while doing so, so setup never opens the lock dialog.
     */
    private void initWidget(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.es_trade_view_trade_contract_covered, this);
        mCoveredSwitch = findViewById(R.id.es_trade_view_covered_switch);
        mLockSwitch = findViewById(R.id.es_trade_view_lock_switch);
        mLockNumberTextView = findViewById(R.id.es_trade_view_locked_number_tv);
        mLockNumberTextView.setOnClickListener(this);
        mCoveredSwitch.setOnCheckedChangeListener(this);
        mLockSwitch.setOnCheckedChangeListener(this);
        mLockNumberTextView.setText("0");
        changeSwitchStatus(BigInteger.ZERO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.es_trade_view_locked_number_tv:
                if (!isAccountLogged())
                    return;
                showLockDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void applySkin() {
        mCoveredSwitch.setThumbDrawable(SkinCompatResources.getDrawable(mContext, R.drawable.es_bg_switch_thumb));
        mCoveredSwitch.setTrackDrawable(SkinCompatResources.getDrawable(mContext, R.drawable.es_bg_switch_track));
        mLockSwitch.setThumbDrawable(SkinCompatResources.getDrawable(mContext, R.drawable.es_bg_switch_thumb));
        mLockSwitch.setTrackDrawable(SkinCompatResources.getDrawable(mContext, R.drawable.es_bg_switch_track));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int resourceId = buttonView.getId();
        switch (resourceId) {
            case R.id.es_trade_view_covered_switch:
                // The tip appears only when the switch turns on and the stored preference still
                // allows it; the dialog does not block, so the event below is posted at once
                // whatever the user picks.
                if (EsSPHelper.getCoverTip(mContext) && isChecked) {
                    EsCustomDialog dialog = EsCustomDialog.create(mContext);
                    String content = mContext.getString(R.string.es_trade_cover_cover_tip);
                    dialog.setTitle(mContext.getString(R.string.es_base_view_tips))
                            .setContent(content).setCheckbox(mContext.getString(R.string.es_base_view_do_not_prompt))
                            .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The inverse of the checkbox is stored: ticking the
                                    // do-not-prompt box saves false, so getCoverTip returns false
                                    // and later turn-ons skip the tip.
                                    EsSPHelper.setCoverTip(mContext, !dialog.isSelectCheckBox());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                // Posted for every state change, including ones caused by updateCoverSwitch; the
                // event carries the new checked state as its data.
                EventBus.getDefault().post(new EsEventMessage.Builder(37)
                        .setSender(4).setData(isChecked).buildEvent());
                break;
            case R.id.es_trade_view_lock_switch:
                // Drops changes made by changeSwitchStatus, which also covers the re-sync that
                // showLockDialog triggers from inside this listener.
                if (!isSwitchOnTouch)
                    return;
                // Turning the switch either on or off opens the dialog; showLockDialog resets the
                // switch from the locked quantity, so the user's toggle does not stay in place.
                if (isAccountLogged())
                    showLockDialog();
                break;
        }
    }

    /**
     * 检查用户是否已登录
     * @return boolean
     */
    private boolean isAccountLogged() {
        // With no account, the label and switch are first reset to zero so they do not keep a
        // quantity from an earlier session.
        if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
            mLockNumberTextView.setText(String.valueOf(0));
            changeSwitchStatus(BigInteger.ZERO);
            ToastHelper.show(mContext, R.string.es_kline_view_que_buy_sell_no_login);
            return false;
        }

        return true;
    }

    private void showLockDialog() {
        // 可锁仓数默认为0，可解锁手数 = lockQty[0] - lockQty[2]
        updateLockPosition();
        String contractName = EsDataApi.getContractName(contractNo);
        // The label text is only a fallback used when getLockQty returns null. Example: lockQty
        // {10, 4, 3} gives 10 minus 3, so 7 can be unlocked.
        BigInteger canUnLock = new BigInteger(mLockNumberTextView.getText().toString());
        BigInteger[] lockQty = TradeInstance.getInstance().getLockQty();
        if (null != lockQty) {
            canUnLock = lockQty[0].subtract(lockQty[2]);
        }
        // The dialog is always told that zero can be locked; both callbacks pass the raw entered
        // text on to insertLockOrder along with the fixed contract.
        EsCoveredDialog.create(mContext)
                .setContractName(contractName)
                .setCanLockedQty(BigInteger.ZERO)
                .setCanUnLockedQty(canUnLock)
                .setClickListener(new EsCoveredDialog.EsDialogClickListener() {
                    @Override
                    public void onUnLock(String unLockNumber) {
                        insertLockOrder(contractNo, unLockNumber, false);
                    }

                    @Override
                    public void onLock(String lockNumber) {
                        insertLockOrder(contractNo, lockNumber, true);
                    }
                }).show();
    }

    /**
     * The account is read again at confirm time, so if it logged out while the dialog was open the
     * user gets a toast instead of an order. An empty entry returns quietly; any other text is
     * parsed as a BigInteger.
     */
    private void insertLockOrder(String contractNo, String orderNumber, boolean isLock) {
        if (orderNumber.isEmpty())
            return;
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (null == account) {
            ToastHelper.show(mContext, R.string.es_kline_view_que_buy_sell_no_login);
            return;
        }
        BigInteger quantity = new BigInteger(orderNumber);
        char orderType;
        if (isLock) {
            // Lock requests are not checked against any quantity here.
            orderType = (char) 76;
        } else {
            orderType = (char) 85;
            BigInteger[] lockQty = TradeInstance.getInstance().getLockQty();
            // Unlock needs an array of exactly three entries and enough free quantity. Example:
            // {10, 4, 3} with a request of 8 gives 7 < 8, so a toast is shown and no order is
            // sent.
            if(null == lockQty || lockQty.length != 3 || lockQty[0].subtract(lockQty[2]).compareTo(quantity) < 0) {
                ToastHelper.show(mContext, R.string.es_trade_cover_unlock_number_error);
                return;
            }
        }
        // The order carries only the account identity, contract and type; the quantity goes to
        // insertOrderLock as a separate argument.
        InsertOrder order = new InsertOrder();
        order.setCompanyNo(account.getCompanyNo());
        order.setUserNo(account.getUserNo());
        order.setAddressNo(account.getAddrTypeNo());
        order.setContractNo(contractNo);
        order.setOrderType(orderType);
        EsInsertOrderHelper.insertOrderLock(order, quantity);
    }

    /**
     * Any non-zero amount, negative included, checks the switch, and only zero clears it. The flag
     * is lowered around setChecked so the listener ignores this change.
     */
    private void changeSwitchStatus(BigInteger amount) {
        if (mLockSwitch == null)
            return;
        isSwitchOnTouch = false;
        if (amount.compareTo(BigInteger.valueOf(0)) == 0) {
            mLockSwitch.setChecked(false);
        } else {
            mLockSwitch.setChecked(true);
        }
        isSwitchOnTouch = true;
    }

    /**
     * Only the first array entry is shown and used to set the switch; the unlockable amount is
     * worked out later, in showLockDialog.
     */
    public void updateLockPosition() {
        BigInteger[] lockQty = TradeInstance.getInstance().getLockQty();
        mLockNumberTextView.setText(String.valueOf(lockQty[0]));
        changeSwitchStatus(lockQty[0]);
    }

    /**
     * CompoundButton calls onCheckedChanged only when the state really changes, so a real change
     * here posts the covered event and, when set to true, may show the tip.
     */
    public void updateCoverSwitch() {
        mCoveredSwitch.setChecked(TradeInstance.getInstance().getIsCovered());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
