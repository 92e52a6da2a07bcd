/*
 * Wires the fingerprint warning activity's views and click handlers through Butter Knife's
 * Unbinder contract. The constructor looks up the toolbar and web view by resource id and assigns
 * them into the activity's fields. It then attaches debounced click listeners that forward to
 * dealCancel and dealConfirm. unbind reverses this by nulling those fields and removing both
 * listeners, and it may run only once per binding.
 */
package com.zenbenia.ui.common.setting.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;

public class EsFingerPrinterWarningActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private EsFingerPrinterWarningActivity target;

    /**
     * Kept so unbind can remove the cancel button's listener; the next field does the same for the
     * confirm button.
     */
    private View view2131493498;
    private View view2131493499;

    @UiThread
    public EsFingerPrinterWarningActivity_ViewBinding(EsFingerPrinterWarningActivity target) {
        // Binds against the window's decor view, so every id is searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EsFingerPrinterWarningActivity_ViewBinding(final EsFingerPrinterWarningActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.es_finger_printer_toolbar, "field 'mToolbar'", EsBaseToolBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.es_finger_printer_activity_content_tv, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.es_finger_printer_activity_cancel, "method 'dealCancel'");
        view2131493498 = view;
        // A DebouncingOnClickListener ignores further clicks until the re-enable it posts has run,
        // so a rapid double tap calls dealCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.es_finger_printer_activity_confirm, "method 'dealConfirm'");
        view2131493499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealConfirm();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EsFingerPrinterWarningActivity target = this.target;
        // A second call fails fast instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view2131493498.setOnClickListener(null);
        view2131493498 = null;
        view2131493499.setOnClickListener(null);
        view2131493499 = null;
    }
}
