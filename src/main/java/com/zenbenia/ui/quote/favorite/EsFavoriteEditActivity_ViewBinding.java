/*
 * Connects the edit activity's fields to views found under a root view, and wires the select-all
 * view's click to addAll. Every lookup is required, so a missing view or one of the wrong type
 * makes construction throw. unbind clears the fields and detaches the one click listener.
 */
package com.zenbenia.ui.quote.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;
import com.yydcdut.sdlv.SlideAndDragListView;

public class EsFavoriteEditActivity_ViewBinding implements Unbinder {
    private EsFavoriteEditActivity target;

    /**
     * Holds the select-all view so unbind can detach its click listener after the field is
     * cleared.
     */
    private View view2131493922;

    @UiThread
    public EsFavoriteEditActivity_ViewBinding(EsFavoriteEditActivity target) {
        // Without an explicit root, the views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EsFavoriteEditActivity_ViewBinding(final EsFavoriteEditActivity target, View source) {
        this.target = target;

        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.activity_favorite_edit_toolbar, "field 'mToolBar'", EsBaseToolBar.class);
        view = Utils.findRequiredView(source, R.id.es_quote_activity_favorite_etv_add_all, "field 'mEtvAddAll' and method 'addAll'");
        target.mEtvAddAll = Utils.castView(view, R.id.es_quote_activity_favorite_etv_add_all, "field 'mEtvAddAll'", EsIconTextView.class);
        view2131493922 = view;
        // The debouncing listener drops rapid repeat clicks before calling addAll.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAll();
            }
        });
        target.mTvChoose = Utils.findRequiredViewAsType(source, R.id.es_quote_activity_favorite_tv_choose, "field 'mTvChoose'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_favorite_edit, "field 'mListView'", SlideAndDragListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EsFavoriteEditActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mEtvAddAll = null;
        target.mTvChoose = null;
        target.mListView = null;

        // Detaching the listener drops its reference to the activity.
        view2131493922.setOnClickListener(null);
        view2131493922 = null;
    }
}
