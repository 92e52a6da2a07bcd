/*
 * Binds the trade settings screen: a toolbar, a benefit row that is also kept as a RelativeLayout
 * field, and six rows whose clicks go to the activity's benefit, tradeLog, billQuery,
 * bankTransfer, updatePassword and toMonitorCenter methods. Each row is found by id under the
 * source view and stored in its own field. It then gets a debounced listener that forwards to the
 * matching method. unbind clears the two view fields and then every stored row's listener, so the
 * rows no longer reach the activity. A second call to unbind throws.
 */
package com.zenbenia.ui.common.setting.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;

public class EsTradeAboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null as its already-cleared flag.
     */
    private EsTradeAboutActivity target;

    /**
     * Each of these fields holds one clickable row whose listener unbind must remove. Each field
     * is assigned by exactly one findRequiredView call below.
     */
    private View view2131492957;
    private View view2131492959;
    private View view2131492958;
    private View view2131492956;
    private View view2131492961;
    private View view2131492960;

    @UiThread
    public EsTradeAboutActivity_ViewBinding(EsTradeAboutActivity target) {
        // Binds against the window's decor view, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EsTradeAboutActivity_ViewBinding(final EsTradeAboutActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the toolbar id is missing or the view is not an EsBaseToolBar; the quoted text
        // names the field in that error.
        target.tb_toolbar = Utils.findRequiredViewAsType(source, R.id.activity_es_trade_about_toolbar, "field 'tb_toolbar'", EsBaseToolBar.class);
        // The benefit row is both a field and a click target. It is found once as a plain View,
        // then cast, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_benefit, "field 'mRlBenefit' and method 'benefit'");
        // castView throws if the found view is not a RelativeLayout, naming mRlBenefit in the
        // message.
        target.mRlBenefit = Utils.castView(view, R.id.activity_es_trade_about_rl_benefit, "field 'mRlBenefit'", RelativeLayout.class);
        view2131492957 = view;
        // Debouncing ignores repeated taps until the listener's posted re-enable runs, so a double
        // tap calls benefit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.benefit();
            }
        });
        // The remaining rows are click-only. The activity gets no field for them, only a listener
        // that calls its handler.
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_trade_log, "method 'tradeLog'");
        view2131492959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.tradeLog();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_bill_query, "method 'billQuery'");
        view2131492958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.billQuery();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_bank_transfer, "method 'bankTransfer'");
        view2131492956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bankTransfer();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_update_password, "method 'updatePassword'");
        view2131492961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.updatePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_es_trade_about_rl_turn_to_monitoring_center, "method 'toMonitorCenter'");
        view2131492960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toMonitorCenter();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EsTradeAboutActivity target = this.target;
        // A second unbind fails here instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these two fields are nulled; the click-only rows never had activity fields.
        target.tb_toolbar = null;
        target.mRlBenefit = null;

        // Each stored row loses its listener before its reference is dropped. This removes the
        // path to the activity that the anonymous listener held.
        view2131492957.setOnClickListener(null);
        view2131492957 = null;
        view2131492959.setOnClickListener(null);
        view2131492959 = null;
        view2131492958.setOnClickListener(null);
        view2131492958 = null;
        view2131492956.setOnClickListener(null);
        view2131492956 = null;
        view2131492961.setOnClickListener(null);
        view2131492961 = null;
        view2131492960.setOnClickListener(null);
        view2131492960 = null;
    }
}
