/*
 * Connects the favorites fragment's header, list and add-favorite fields to views found under the
 * given root, and wires five clickable views to fragment methods through debouncing listeners.
 * Every lookup is required, so a missing or wrongly typed view fails construction. Two different
 * views, the double-layout change header and the sort area, both call sort. unbind clears all
 * fields, detaches the five listeners and may run only once.
 */
package com.zenbenia.ui.quote.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

public class EsFavoriteFragment_ViewBinding implements Unbinder {
    private EsFavoriteFragment target;

    /**
     * These five fields hold the clickable views so unbind can remove their listeners.
     */
    private View view2131493929;
    private View view2131493931;
    private View view2131493927;
    private View view2131493924;
    private View view2131493938;

    @UiThread
    public EsFavoriteFragment_ViewBinding(final EsFavoriteFragment target, View source) {
        this.target = target;

        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.favorite_base_toolbar, "field 'mToolBar'", EsBaseToolBar.class);
        target.ll_title_double = Utils.findRequiredViewAsType(source, R.id.es_quote_header_double, "field 'll_title_double'", LinearLayout.class);
        target.ll_title_single = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_ll_title, "field 'll_title_single'", LinearLayout.class);
        // Clicking the up-and-down header calls changeProfitAndLossShow.
        view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_up_and_down, "field 'rl_up_and_down' and method 'changeProfitAndLossShow'");
        target.rl_up_and_down = Utils.castView(view, R.id.es_quote_header_single_rl_up_and_down, "field 'rl_up_and_down'", LinearLayout.class);
        view2131493929 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeProfitAndLossShow();
            }
        });
        target.rl_newest = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_rl_newest, "field 'rl_newest'", LinearLayout.class);
        // Clicking the hold/turnover header calls changeTurnOver.
        view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_hold_turnover, "field 'rl_turnover' and method 'changeTurnOver'");
        target.rl_turnover = Utils.castView(view, R.id.es_quote_header_single_rl_hold_turnover, "field 'rl_turnover'", LinearLayout.class);
        view2131493927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeTurnOver();
            }
        });
        target.tv_newest_or_old_price = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_newest, "field 'tv_newest_or_old_price'", TextView.class);
        target.tv_change = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_change, "field 'tv_change'", TextView.class);
        target.tv_turnover = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_turnover, "field 'tv_turnover'", TextView.class);
        target.mFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.layout_favorite_contract, "field 'mFavoriteLayout'", LinearLayout.class);
        target.mAddFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_contract, "field 'mAddFavoriteLayout'", RelativeLayout.class);
        target.mTvContractNameDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name_double, "field 'mTvContractNameDouble'", TextView.class);
        target.mTvLastDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_last_double, "field 'mTvLastDouble'", TextView.class);
        // The change header in the double layout is one of the two views that trigger sort.
        view = Utils.findRequiredView(source, R.id.es_quote_header_single_tv_change_double, "field 'mTvChangDouble' and method 'sort'");
        target.mTvChangDouble = Utils.castView(view, R.id.es_quote_header_single_tv_change_double, "field 'mTvChangDouble'", TextView.class);
        view2131493931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sort();
            }
        });
        target.mTvPositionDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_position_double, "field 'mTvPositionDouble'", TextView.class);
        target.mTvContractNameSingle = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name, "field 'mTvContractNameSingle'", TextView.class);
        target.mFavoriteListView = Utils.findRequiredViewAsType(source, R.id.rv_favorite_list, "field 'mFavoriteListView'", RecyclerView.class);
        // The add-favorite text calls setAddFavorite on click.
        view = Utils.findRequiredView(source, R.id.es_quote_fragment_favorite_tv_add_favorite, "field 'mTvAddFavorite' and method 'setAddFavorite'");
        target.mTvAddFavorite = Utils.castView(view, R.id.es_quote_fragment_favorite_tv_add_favorite, "field 'mTvAddFavorite'", TextView.class);
        view2131493924 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setAddFavorite();
            }
        });
        target.itv_sort_top = Utils.findRequiredViewAsType(source, R.id.es_quote_view_header_etv_sort_top, "field 'itv_sort_top'", EsIconTextView.class);
        target.itv_sort_down = Utils.findRequiredViewAsType(source, R.id.es_quote_view_header_etv_sort_down, "field 'itv_sort_down'", EsIconTextView.class);
        // The sort area is the second view that triggers sort, so tapping either view runs the
        // same method.
        view = Utils.findRequiredView(source, R.id.es_quote_header_sort_ll, "field 'mLlSort' and method 'sort'");
        target.mLlSort = Utils.castView(view, R.id.es_quote_header_sort_ll, "field 'mLlSort'", LinearLayout.class);
        view2131493938 = view;
        // Each listener here drops rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sort();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EsFavoriteFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the fragment stops holding the views.
        target.mToolBar = null;
        target.ll_title_double = null;
        target.ll_title_single = null;
        target.rl_up_and_down = null;
        target.rl_newest = null;
        target.rl_turnover = null;
        target.tv_newest_or_old_price = null;
        target.tv_change = null;
        target.tv_turnover = null;
        target.mFavoriteLayout = null;
        target.mAddFavoriteLayout = null;
        target.mTvContractNameDouble = null;
        target.mTvLastDouble = null;
        target.mTvChangDouble = null;
        target.mTvPositionDouble = null;
        target.mTvContractNameSingle = null;
        target.mFavoriteListView = null;
        target.mTvAddFavorite = null;
        target.itv_sort_top = null;
        target.itv_sort_down = null;
        target.mLlSort = null;

        // Listeners are detached separately because they reference the fragment, and the fields
        // above no longer point to these views.
        view2131493929.setOnClickListener(null);
        view2131493929 = null;
        view2131493927.setOnClickListener(null);
        view2131493927 = null;
        view2131493931.setOnClickListener(null);
        view2131493931 = null;
        view2131493924.setOnClickListener(null);
        view2131493924 = null;
        view2131493938.setOnClickListener(null);
        view2131493938 = null;
    }
}
