/*
 * Connects an EsLoginActivity to the views of its login layout. Each required view is looked up by
 * id, cast and stored in one of the activity's fields, and most also get a listener that forwards
 * touches, clicks or finished text edits to a method on the activity. The constructor does all
 * lookups and wiring in one pass on the UI thread. It keeps a private reference to every view that
 * received a listener, together with the two text watchers. unbind() is the counterpart: it clears
 * the activity's view fields and detaches those same listeners, and it may run only once per
 * binding.
 */
package com.zenbenia.ui.login;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsIconTextView;

public class EsLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private EsLoginActivity target;

  /**
   * Views that got a listener are kept here so unbind() can detach it even after the activity's
   * own fields are cleared. Views bound only to a field have no entry.
   */
  private View boundCompanyView;
  private View boundUserCompanyView;
  private View boundSiteView;
  private View boundUserNoView;
  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added; the same holds for pwdWatcher.
   */
  private TextWatcher userNoWatcher;
  private View boundUserNoClearView;
  private View boundSwitchAccountView;
  private View boundPwdView;
  private TextWatcher pwdWatcher;
  private View boundPwdClearView;
  private View boundRememberAccountIconView;
  private View boundRememberAccountTextView;
  private View boundRememberPwdIconView;
  private View boundRememberPwdTextView;
  private View boundLoginView;
  private View boundNoticeCheckView;
  private View boundStateConfirmView;

  @UiThread
  public EsLoginActivity_ViewBinding(EsLoginActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // window's hierarchy. The content view therefore has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public EsLoginActivity_ViewBinding(final EsLoginActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once, cast
    // into the field, remembered for unbind(), then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type. The quoted description only feeds that exception message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.es_activity_login_toolbar, "field 'mToolbar'", EsBaseToolBar.class);
    view = Utils.findRequiredView(source, R.id.et_login_company, "field 'mEtCompany' and method 'onTouch'");
    target.mEtCompany = Utils.castView(view, R.id.et_login_company, "field 'mEtCompany'", EditText.class);
    boundCompanyView = view;
    // The activity's return value is passed back to Android. Returning true consumes the touch, so
    // the EditText's own handling of that event, such as taking focus, is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_company, "field 'mLLOpenCompany' and method 'chooseUserCompany'");
    target.mLLOpenCompany = Utils.castView(view, R.id.ll_user_company, "field 'mLLOpenCompany'", LinearLayout.class);
    boundUserCompanyView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so rapid repeated taps do not each reach the activity. Every click handler below
    // uses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseUserCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_login_activity_rl_choose_site, "field 'mRlChooseSite' and method 'chooseSite'");
    target.mRlChooseSite = Utils.castView(view, R.id.ed_login_activity_rl_choose_site, "field 'mRlChooseSite'", RelativeLayout.class);
    boundSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSite();
      }
    });
    // Bound only to a field with no listener attached, so unbind() merely nulls it; mLayoutUserNo,
    // mCrlUser, mCrlPsd and mEtvNoticeCheck are handled the same way.
    target.mCrlCompany = Utils.findRequiredViewAsType(source, R.id.es_login_activity_login_crl_company, "field 'mCrlCompany'", EsCustomRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.et_login_userno, "field 'mEtUserNo' and method 'afterTextChanged'");
    target.mEtUserNo = Utils.castView(view, R.id.et_login_userno, "field 'mEtUserNo'", EditText.class);
    boundUserNoView = view;
    // Only afterTextChanged is forwarded, so the activity sees the text once each edit is
    // complete; the other two callbacks do nothing.
    userNoWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(userNoWatcher);
    // The clear button beside the user-number field gets a click handler of its own, separate from
    // the field's text watcher.
    view = Utils.findRequiredView(source, R.id.ed_login_activity_rl_clear_input_login_userno, "field 'mRlClearAccount' and method 'clearLoginInfo'");
    target.mRlClearAccount = Utils.castView(view, R.id.ed_login_activity_rl_clear_input_login_userno, "field 'mRlClearAccount'", RelativeLayout.class);
    boundUserNoClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearLoginInfo();
      }
    });
    target.mLayoutUserNo = Utils.findRequiredViewAsType(source, R.id.ll_user_no, "field 'mLayoutUserNo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.es_login_activity_login_rl_switch_account, "field 'mRLSwitchAccount' and method 'switchAccount'");
    target.mRLSwitchAccount = Utils.castView(view, R.id.es_login_activity_login_rl_switch_account, "field 'mRLSwitchAccount'", RelativeLayout.class);
    boundSwitchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchAccount();
      }
    });
    target.mCrlUser = Utils.findRequiredViewAsType(source, R.id.es_login_activity_login_crl_user, "field 'mCrlUser'", EsCustomRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.et_login_pwd, "field 'mEtPwd' and method 'afterPasswordTextChanged'");
    target.mEtPwd = Utils.castView(view, R.id.et_login_pwd, "field 'mEtPwd'", EditText.class);
    boundPwdView = view;
    // Mirrors the user-number watcher but forwards to afterPasswordTextChanged, so the activity
    // can react to the two fields differently.
    pwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterPasswordTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(pwdWatcher);
    view = Utils.findRequiredView(source, R.id.ed_login_activity_rl_clear_input_login_password, "field 'mRlClearPsd' and method 'clearPasswordInfo'");
    target.mRlClearPsd = Utils.castView(view, R.id.ed_login_activity_rl_clear_input_login_password, "field 'mRlClearPsd'", RelativeLayout.class);
    boundPwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPasswordInfo();
      }
    });
    target.mCrlPsd = Utils.findRequiredViewAsType(source, R.id.es_login_activity_login_crl_password, "field 'mCrlPsd'", EsCustomRelativeLayout.class);
    // The icon for remembering the account and the text beside it have separate handlers,
    // clickRemberAccount and clickTvRemberAccount, so the activity can tell which one was tapped.
    // The password pair below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.es_login_activity_login_itv_save_account, "field 'mITvAccount' and method 'clickRemberAccount'");
    target.mITvAccount = Utils.castView(view, R.id.es_login_activity_login_itv_save_account, "field 'mITvAccount'", EsIconTextView.class);
    boundRememberAccountIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRemberAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_login_activity_login_tv_save_account, "field 'mTvAccount' and method 'clickTvRemberAccount'");
    target.mTvAccount = Utils.castView(view, R.id.es_login_activity_login_tv_save_account, "field 'mTvAccount'", TextView.class);
    boundRememberAccountTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTvRemberAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_login_activity_login_etv_save_pwd, "field 'mITvPsd' and method 'clickRemberPassword'");
    target.mITvPsd = Utils.castView(view, R.id.es_login_activity_login_etv_save_pwd, "field 'mITvPsd'", EsIconTextView.class);
    boundRememberPwdIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRemberPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_login_activity_login_tv_save_pwd, "field 'mTvPsd' and method 'clickTvRemberPassword'");
    target.mTvPsd = Utils.castView(view, R.id.es_login_activity_login_tv_save_pwd, "field 'mTvPsd'", TextView.class);
    boundRememberPwdTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTvRemberPassword();
      }
    });
    // login() is also reached through the debouncing listener, which filters out a second tap
    // delivered before the first click has been dispatched.
    view = Utils.findRequiredView(source, R.id.tv_login_submit, "field 'mTvLogin' and method 'login'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login_submit, "field 'mTvLogin'", TextView.class);
    boundLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_login_ll_notice_check, "field 'mLlNoticeCheck' and method 'noticeCheck'");
    target.mLlNoticeCheck = Utils.castView(view, R.id.es_activity_login_ll_notice_check, "field 'mLlNoticeCheck'", LinearLayout.class);
    boundNoticeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noticeCheck();
      }
    });
    target.mEtvNoticeCheck = Utils.findRequiredViewAsType(source, R.id.es_activity_login_notice_check, "field 'mEtvNoticeCheck'", EsIconTextView.class);
    // This view is not stored on the activity, only given a listener. As a result, unbind()
    // detaches that listener but has no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.es_activity_login_tv_state_confirm, "method 'goStateConfirm'");
    boundStateConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goStateConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EsLoginActivity target = this.target;
    // target is nulled right after this check, so a second call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references stops it holding the view tree through these fields. Any
    // activity code that reads them after unbind() will see null.
    target.mToolbar = null;
    target.mEtCompany = null;
    target.mLLOpenCompany = null;
    target.mRlChooseSite = null;
    target.mCrlCompany = null;
    target.mEtUserNo = null;
    target.mRlClearAccount = null;
    target.mLayoutUserNo = null;
    target.mRLSwitchAccount = null;
    target.mCrlUser = null;
    target.mEtPwd = null;
    target.mRlClearPsd = null;
    target.mCrlPsd = null;
    target.mITvAccount = null;
    target.mTvAccount = null;
    target.mITvPsd = null;
    target.mTvPsd = null;
    target.mTvLogin = null;
    target.mLlNoticeCheck = null;
    target.mEtvNoticeCheck = null;

    // Each remembered view loses exactly the kind of listener it was given: the touch listener for
    // the company field, text watchers for the two edit fields, and click listeners for the rest.
    boundCompanyView.setOnTouchListener(null);
    boundCompanyView = null;
    boundUserCompanyView.setOnClickListener(null);
    boundUserCompanyView = null;
    boundSiteView.setOnClickListener(null);
    boundSiteView = null;
    ((TextView) boundUserNoView).removeTextChangedListener(userNoWatcher);
    userNoWatcher = null;
    boundUserNoView = null;
    boundUserNoClearView.setOnClickListener(null);
    boundUserNoClearView = null;
    boundSwitchAccountView.setOnClickListener(null);
    boundSwitchAccountView = null;
    ((TextView) boundPwdView).removeTextChangedListener(pwdWatcher);
    pwdWatcher = null;
    boundPwdView = null;
    boundPwdClearView.setOnClickListener(null);
    boundPwdClearView = null;
    boundRememberAccountIconView.setOnClickListener(null);
    boundRememberAccountIconView = null;
    boundRememberAccountTextView.setOnClickListener(null);
    boundRememberAccountTextView = null;
    boundRememberPwdIconView.setOnClickListener(null);
    boundRememberPwdIconView = null;
    boundRememberPwdTextView.setOnClickListener(null);
    boundRememberPwdTextView = null;
    boundLoginView.setOnClickListener(null);
    boundLoginView = null;
    boundNoticeCheckView.setOnClickListener(null);
    boundNoticeCheckView = null;
    boundStateConfirmView.setOnClickListener(null);
    boundStateConfirmView = null;
  }
}
