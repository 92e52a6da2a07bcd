/*
 * Connects the views of an about screen to fields of an EsAboutActivity and sends their clicks to
 * its single onClick method. The constructor finds each view by resource id inside a source view,
 * casts it to the field's type and stores it in the activity. Eleven views also get a debounced
 * click listener, and the binder keeps its own reference to each of them so that unbind can detach
 * those listeners later. unbind clears the activity's view fields and the listeners, and it may
 * run only once per binding.
 */
package com.zenbenia.ui.common.setting.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

public class EsAboutActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, and that null value marks
   * the binding as already cleared.
   */
  private EsAboutActivity target;

  /**
   * This field and the ten view fields below hold the clickable views, so unbind can remove their
   * listeners without looking the views up again.
   */
  private View tvWebsiteView;

  private View websiteNextView;

  private View rlWebsiteView;

  private View tvQqView;

  private View qqNextView;

  private View rlQqView;

  private View rlVersionView;

  private View rlPrivacyView;

  /**
   * The three weixin views have a click handler but no activity field, so this field and the two
   * that follow are the only references the binder keeps to them.
   */
  private View rlWeixinView;

  private View tvWeixinView;

  private View weixinNextView;

  /**
   * Looks ids up across the activity's whole window through its decor view, so it has to run after
   * the content view is set, when those views exist.
   */
  @UiThread
  public EsAboutActivity_ViewBinding(EsAboutActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public EsAboutActivity_ViewBinding(final EsAboutActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the view is found, cast into the activity's
    // field, kept in the matching binder field, then given its listener.
    View view;
    // A required lookup, so a layout without this id fails right away here and the failure does
    // not surface later as a null field.
    target.tb_toolbar = Utils.findRequiredViewAsType(source, R.id.activity_es_about_toolbar, "field 'tb_toolbar'", EsBaseToolBar.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.activity_es_about_iv_logo, "field 'iv_logo'", ImageView.class);
    target.ftv_app_name = Utils.findRequiredViewAsType(source, R.id.activity_es_about_ftv_app_name, "field 'ftv_app_name'", TextView.class);
    target.tv_package_no = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_package_no_value, "field 'tv_package_no'", TextView.class);
    target.tv_quote_address = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_quote_address_value, "field 'tv_quote_address'", TextView.class);
    target.tv_his_quote_address = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_his_quote_address_value, "field 'tv_his_quote_address'", TextView.class);
    target.tv_trade_address = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_trade_address_value, "field 'tv_trade_address'", TextView.class);
    target.rl_trade_address = Utils.findRequiredViewAsType(source, R.id.activity_es_about_rl_trade_address, "field 'rl_trade_address'", RelativeLayout.class);
    target.mTvCloudAddr = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_cloud_address_value, "field 'mTvCloudAddr'", TextView.class);
    target.mRlCloudAddr = Utils.findRequiredViewAsType(source, R.id.activity_es_about_rl_cloud_address, "field 'mRlCloudAddr'", RelativeLayout.class);
    // The description names both the field and the method, because this view is stored in a field
    // and also forwards clicks.
    view = Utils.findRequiredView(source, R.id.activity_es_about_tv_website, "field 'tv_website' and method 'onClick'");
    target.tv_website = Utils.castView(view, R.id.activity_es_about_tv_website, "field 'tv_website'", TextView.class);
    tvWebsiteView = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been handled, across all such listeners, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onClick with itself as p0, so the activity tells the
        // sources apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_website_ntext, "field 'itv_website_next' and method 'onClick'");
    target.itv_website_next = Utils.castView(view, R.id.activity_es_about_website_ntext, "field 'itv_website_next'", EsIconTextView.class);
    websiteNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_rl_website, "field 'rl_website' and method 'onClick'");
    target.rl_website = Utils.castView(view, R.id.activity_es_about_rl_website, "field 'rl_website'", RelativeLayout.class);
    rlWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_tv_qq_value, "field 'tv_qq' and method 'onClick'");
    target.tv_qq = Utils.castView(view, R.id.activity_es_about_tv_qq_value, "field 'tv_qq'", TextView.class);
    tvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_qq_ntext, "field 'itv_qq_next' and method 'onClick'");
    target.itv_qq_next = Utils.castView(view, R.id.activity_es_about_qq_ntext, "field 'itv_qq_next'", EsIconTextView.class);
    qqNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_rl_qq, "field 'rl_qq' and method 'onClick'");
    target.rl_qq = Utils.castView(view, R.id.activity_es_about_rl_qq, "field 'rl_qq'", RelativeLayout.class);
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two version text views are only assigned to fields; clicks on the version row are
    // handled by the layout bound just below.
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_version, "field 'mTvVersionName'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_version_value, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_es_about_rl_version, "field 'mRlVersion' and method 'onClick'");
    target.mRlVersion = Utils.castView(view, R.id.activity_es_about_rl_version, "field 'mRlVersion'", RelativeLayout.class);
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTvIdentifier is bound to the view with the mac_value id; the field name does not match that
    // id.
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_company_name, "field 'tv_company_name'", TextView.class);
    target.mTvIdentifier = Utils.findRequiredViewAsType(source, R.id.activity_es_about_tv_mac_value, "field 'mTvIdentifier'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_es_about_rl_privacy, "field 'mRlPrivacy' and method 'onClick'");
    target.mRlPrivacy = Utils.castView(view, R.id.activity_es_about_rl_privacy, "field 'mRlPrivacy'", RelativeLayout.class);
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field receives this view, so it is found without a cast and is only given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.activity_es_about_rl_weixin, "method 'onClick'");
    rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_tv_weixin, "method 'onClick'");
    tvWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_es_about_weixin_ntext, "method 'onClick'");
    weixinNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Any subclass that overrides unbind has to call this version so the activity's fields and the
   * listeners are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is set to null first, so a second call sees
    // null and throws before it touches anything.
    EsAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's view fields to null keeps the activity from holding views after
    // unbinding, and any later use of those fields fails with a NullPointerException.
    target.tb_toolbar = null;
    target.iv_logo = null;
    target.ftv_app_name = null;
    target.tv_package_no = null;
    target.tv_quote_address = null;
    target.tv_his_quote_address = null;
    target.tv_trade_address = null;
    target.rl_trade_address = null;
    target.mTvCloudAddr = null;
    target.mRlCloudAddr = null;
    target.tv_website = null;
    target.itv_website_next = null;
    target.rl_website = null;
    target.tv_qq = null;
    target.itv_qq_next = null;
    target.rl_qq = null;
    target.mTvVersionName = null;
    target.mTvVersion = null;
    target.mRlVersion = null;
    target.tv_company_name = null;
    target.mTvIdentifier = null;
    target.mRlPrivacy = null;

    // Each anonymous listener holds a reference to the activity, so removing it means the view no
    // longer keeps the activity reachable; the binder field is then set to null as well.
    tvWebsiteView.setOnClickListener(null);
    tvWebsiteView = null;
    websiteNextView.setOnClickListener(null);
    websiteNextView = null;
    rlWebsiteView.setOnClickListener(null);
    rlWebsiteView = null;
    tvQqView.setOnClickListener(null);
    tvQqView = null;
    qqNextView.setOnClickListener(null);
    qqNextView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    // The weixin views have no activity field to clear, so removing their listener and dropping
    // the binder's reference is all the cleanup they need.
    rlWeixinView.setOnClickListener(null);
    rlWeixinView = null;
    tvWeixinView.setOnClickListener(null);
    tvWeixinView = null;
    weixinNextView.setOnClickListener(null);
    weixinNextView = null;
  }
}
