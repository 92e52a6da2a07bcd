/*
 * Connects EsAccountDetailActivity's annotated view fields to the views with matching ids and
 * routes clicks on six of them to the activity's onClick. The constructor looks up every view
 * under a root view, casts it to the field's type and assigns it into the activity. It keeps the
 * six clickable views in its own fields so that unbind can detach their listeners. unbind then
 * clears the activity's view fields and the listeners, and it can succeed only once per instance.
 */
package com.zenbenia.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;

public class EsAccountDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so it also marks whether the bindings are still in place.
     */
    private EsAccountDetailActivity target;

    /**
     * The six clickable views, each set once in the constructor and used by unbind to remove its
     * listener.
     */
    private View view2131492897;
    private View view2131494502;
    private View view2131492898;
    private View view2131492901;
    private View view2131492899;
    private View view2131492900;

    @UiThread
    public EsAccountDetailActivity_ViewBinding(EsAccountDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EsAccountDetailActivity_ViewBinding(final EsAccountDetailActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException when the id is absent or the view has the
        // wrong type; the quoted text names the field in that message.
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_account_detail_name, "field 'mTextViewName'", TextView.class);
        target.mTextViewDetail = Utils.findRequiredViewAsType(source, R.id.textview_account_detail_detail, "field 'mTextViewDetail'", TextView.class);
        target.tv_currency = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_currency, "field 'tv_currency'", TextView.class);
        // For clickable views, the lookup and the cast are separate steps so the same View object
        // can be stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.activity_account_detail_ll_choose_currency, "field 'll_choose_current' and method 'onClick'");
        target.ll_choose_current = Utils.castView(view, R.id.activity_account_detail_ll_choose_currency, "field 'll_choose_current'", LinearLayout.class);
        view2131492897 = view;
        // The debouncing listener filters rapid repeated clicks before forwarding to
        // target.onClick, which tells the six views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_now_right_and_interest = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_now_right_and_interests, "field 'tv_now_right_and_interest'", TextView.class);
        target.tv_cash_deposit = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_cash_deposit, "field 'tv_cash_deposit'", TextView.class);
        target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_service_charge, "field 'tv_service_charge'", TextView.class);
        target.tv_earnings_rae = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_earnings_rate, "field 'tv_earnings_rae'", TextView.class);
        target.tv_float_profit_label = Utils.findRequiredViewAsType(source, R.id.activity_account_detain_float_profit, "field 'tv_float_profit_label'", TextView.class);
        target.tv_float_profit = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_float_profit, "field 'tv_float_profit'", TextView.class);
        target.tv_risk_ratio = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_tv_risk_ratio, "field 'tv_risk_ratio'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_account_detail_rl_buy_into, "field 'rl_but_into' and method 'onClick'");
        target.rl_but_into = Utils.castView(view, R.id.activity_account_detail_rl_buy_into, "field 'rl_but_into'", RelativeLayout.class);
        view2131492898 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_account_detail_rl_sell_out, "field 'rl_sell_out' and method 'onClick'");
        target.rl_sell_out = Utils.castView(view, R.id.activity_account_detail_rl_sell_out, "field 'rl_sell_out'", RelativeLayout.class);
        view2131492901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_account_detail_rl_delegate, "field 'rl_delegate' and method 'onClick'");
        target.rl_delegate = Utils.castView(view, R.id.activity_account_detail_rl_delegate, "field 'rl_delegate'", RelativeLayout.class);
        view2131492899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_account_detail_rl_hold_position, "field 'rl_hold_position' and method 'onClick'");
        target.rl_hold_position = Utils.castView(view, R.id.activity_account_detail_rl_hold_position, "field 'rl_hold_position'", RelativeLayout.class);
        view2131492900 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_account_detail_logout, "field 'tv_detail_logout' and method 'onClick'");
        target.tv_detail_logout = Utils.castView(view, R.id.tv_account_detail_logout, "field 'tv_detail_logout'", TextView.class);
        view2131494502 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titlehead = Utils.findRequiredViewAsType(source, R.id.textview_account_detail_head, "field 'titlehead'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_account_detail_toolbar, "field 'toolbar'", EsBaseToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EsAccountDetailActivity target = this.target;
        // A second unbind on the same instance throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to its views; any code that touches these fields
        // after unbind will find them null.
        target.mTextViewName = null;
        target.mTextViewDetail = null;
        target.tv_currency = null;
        target.ll_choose_current = null;
        target.tv_now_right_and_interest = null;
        target.tv_cash_deposit = null;
        target.tv_service_charge = null;
        target.tv_earnings_rae = null;
        target.tv_float_profit_label = null;
        target.tv_float_profit = null;
        target.tv_risk_ratio = null;
        target.rl_but_into = null;
        target.rl_sell_out = null;
        target.rl_delegate = null;
        target.rl_hold_position = null;
        target.tv_detail_logout = null;
        target.titlehead = null;
        target.toolbar = null;

        // Listeners are removed from the stored views so they no longer hold the activity through
        // the anonymous click handlers.
        view2131492897.setOnClickListener(null);
        view2131492897 = null;
        view2131492898.setOnClickListener(null);
        view2131492898 = null;
        view2131492901.setOnClickListener(null);
        view2131492901 = null;
        view2131492899.setOnClickListener(null);
        view2131492899 = null;
        view2131492900.setOnClickListener(null);
        view2131492900 = null;
        view2131494502.setOnClickListener(null);
        view2131494502 = null;
    }
}
