/*
 * Wires EsSearchActivity's annotated fields and handlers to its layout. The constructor looks up
 * each required view, casts it into the activity field and attaches listeners that forward to
 * onAction, onFocusChange, afterTextChanged, clearContent and back. The view fields keep the three
 * views that got listeners so unbind can detach them. unbind nulls the activity's fields, removes
 * those listeners and throws if called a second time.
 */
package com.zenbenia.ui.quote.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsIconTextView;

public class EsSearchActivity_ViewBinding implements Unbinder {
  private EsSearchActivity target;

  private View view2131493953;

  private View view2131494139;

  private View view2131494058;

  private TextWatcher view2131494058TextWatcher;

  @UiThread
  public EsSearchActivity_ViewBinding(EsSearchActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsSearchActivity_ViewBinding(final EsSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message lists every field and method that
    // depend on this view.
    view = Utils.findRequiredView(source, R.id.et_activity_search_text, "field 'mEditText', method 'onAction', method 'onFocusChange', and method 'afterTextChanged'");
    target.mEditText = Utils.castView(view, R.id.et_activity_search_text, "field 'mEditText'", EditText.class);
    view2131494058 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity's return value passes through unchanged.
        return target.onAction(textView, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Kept in a field because removeTextChangedListener in unbind needs this same instance.
    view2131494058TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view2131494058TextWatcher);
    view = Utils.findRequiredView(source, R.id.itv_activity_search_clean_text, "field 'mIconTextView' and method 'clearContent'");
    target.mIconTextView = Utils.castView(view, R.id.itv_activity_search_clean_text, "field 'mIconTextView'", EsIconTextView.class);
    view2131494139 = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a posted task
    // re-enables it, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_search_activity_search_tv_close, "field 'mTvBack' and method 'back'");
    target.mTvBack = Utils.castView(view, R.id.es_search_activity_search_tv_close, "field 'mTvBack'", TextView.class);
    view2131493953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // These two views get no listener, so only the typed lookup is done and no reference is kept.
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.rv_search_contract_result, "field 'mSearchListView'", RecyclerView.class);
    target.mRlNoContent = Utils.findRequiredViewAsType(source, R.id.es_search_activity_search_rl_no_content, "field 'mRlNoContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsSearchActivity target = this.target;
    // The first call nulls target, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners stops the views from calling back into the
    // activity.
    target.mEditText = null;
    target.mIconTextView = null;
    target.mTvBack = null;
    target.mSearchListView = null;
    target.mRlNoContent = null;

    ((TextView) view2131494058).setOnEditorActionListener(null);
    view2131494058.setOnFocusChangeListener(null);
    ((TextView) view2131494058).removeTextChangedListener(view2131494058TextWatcher);
    view2131494058TextWatcher = null;
    view2131494058 = null;
    view2131494139.setOnClickListener(null);
    view2131494139 = null;
    view2131493953.setOnClickListener(null);
    view2131493953 = null;
  }
}
