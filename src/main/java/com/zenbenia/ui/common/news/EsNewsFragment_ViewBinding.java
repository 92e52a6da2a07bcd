/*
 * Binds the views of an EsNewsFragment layout to the fragment's fields and sends clicks on seven
 * views to the fragment's handler methods. The constructor looks up each view by id inside the
 * given source view and stores it on the target. For each clickable view, it also keeps the view
 * in a private field and attaches a debounced listener that calls the matching method. unbind
 * reverses this: it clears the fragment's fields, detaches every listener and drops the held
 * views. It may run only once after construction.
 */
package com.zenbenia.ui.common.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.github.chrisbanes.photoview.PhotoView;

public class EsNewsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private EsNewsFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners. For clean-text, calendar
   * and no-content, no fragment field is set, so these are the only references kept.
   */
  private View picView;

  private View recordOneView;

  private View recordTwoView;

  private View recordThreeView;

  private View cleanTextView;

  private View calendarView;

  private View noContentView;

  @UiThread
  public EsNewsFragment_ViewBinding(final EsNewsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view has the wrong type. The
    // quoted string names the field in that error message.
    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.es_news_rv_news, "field 'mRvNews'", RecyclerView.class);
    target.mSRLContainer = Utils.findRequiredViewAsType(source, R.id.es_news_srl_container, "field 'mSRLContainer'", SwipeRefreshLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_news_et_search, "field 'mEtSearch'", EditText.class);
    target.mLvSearch = Utils.findRequiredViewAsType(source, R.id.es_news_lv_search_tag, "field 'mLvSearch'", ListView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.es_news_ll_search_tag, "field 'mLlSearch'", LinearLayout.class);
    // This view is both stored in mRlPic and given a click handler, so it is found once and then
    // cast rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.es_news_rl_pic, "field 'mRlPic' and method 'dealPhoto'");
    target.mRlPic = Utils.castView(view, R.id.es_news_rl_pic, "field 'mRlPic'", RelativeLayout.class);
    picView = view;
    // The debouncing listener ignores extra taps that come in quick succession, so dealPhoto is
    // not run repeatedly by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealPhoto();
      }
    });
    target.mPvPic = Utils.findRequiredViewAsType(source, R.id.es_news_iv_pic, "field 'mPvPic'", PhotoView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.es_activity_bill_query_tv_date, "field 'mTvDate'", TextView.class);
    target.mLlSearchRecord = Utils.findRequiredViewAsType(source, R.id.search_record, "field 'mLlSearchRecord'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_record_one, "field 'mRecordTv1' and method 'clickOne'");
    target.mRecordTv1 = Utils.castView(view, R.id.search_record_one, "field 'mRecordTv1'", TextView.class);
    recordOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_record_two, "field 'mRecordTv2' and method 'clickTwo'");
    target.mRecordTv2 = Utils.castView(view, R.id.search_record_two, "field 'mRecordTv2'", TextView.class);
    recordTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_record_three, "field 'mRecordTv3' and method 'clickThree'");
    target.mRecordTv3 = Utils.castView(view, R.id.search_record_three, "field 'mRecordTv3'", TextView.class);
    recordThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThree();
      }
    });
    // Only a click handler is bound here, with no fragment field, so the view is reachable only
    // through cleanTextView.
    view = Utils.findRequiredView(source, R.id.itv_activity_search_clean_text, "method 'cleanEditText'");
    cleanTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanEditText();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_bill_query_rl_calendar, "method 'selectTime'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_news_lv_search_tag_no_content, "method 'dealSearch'");
    noContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the lines below can still
    // null its fields.
    EsNewsFragment target = this.target;
    // A repeated call fails immediately instead of dereferencing views that were already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvNews = null;
    target.mSRLContainer = null;
    target.mEtSearch = null;
    target.mLvSearch = null;
    target.mLlSearch = null;
    target.mRlPic = null;
    target.mPvPic = null;
    target.mTvDate = null;
    target.mLlSearchRecord = null;
    target.mRecordTv1 = null;
    target.mRecordTv2 = null;
    target.mRecordTv3 = null;

    // Each listener is removed before its view reference is dropped. Otherwise the anonymous
    // listeners, which capture target, would keep the fragment reachable from the views.
    picView.setOnClickListener(null);
    picView = null;
    recordOneView.setOnClickListener(null);
    recordOneView = null;
    recordTwoView.setOnClickListener(null);
    recordTwoView = null;
    recordThreeView.setOnClickListener(null);
    recordThreeView = null;
    cleanTextView.setOnClickListener(null);
    cleanTextView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    noContentView.setOnClickListener(null);
    noContentView = null;
  }
}
