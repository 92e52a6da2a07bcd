/*
 * Builds the news tab around a one-item RecyclerView whose item is a WebView. Every bind loads the
 * URL that getNewsUrl builds from mKeyword and mDate. Searching, picking a date, pulling to
 * refresh and a network event therefore all reload the page through notifyDataSetChanged.
 * showSearch fills the search panel from saved records and matching contracts, and search applies
 * a keyword, saves it and closes the panel. Image links clicked in the page open in a PhotoView
 * overlay instead of navigating.
 */
package com.zenbenia.ui.common.news;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseFragment;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.EsWebUrlData;
import com.zenbenia.ui.util.imageuitl.ImageLoader;
import com.zenbenia.ui.util.imageuitl.ProgressLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯页签：资讯网页(下拉刷新)，按关键字搜索(最近三次搜索、匹配的合约作为搜索标签)和按日期查看。
 * 网页中的图片链接在本页以可缩放的大图显示，点击大图关闭。
 */
public class EsNewsFragment extends EsBaseFragment {

    @BindView(R2.id.es_news_rv_news)
    RecyclerView mRvNews;
    @BindView(R2.id.es_news_srl_container)
    SwipeRefreshLayout mSRLContainer;
    @BindView(R2.id.et_news_et_search)
    EditText mEtSearch;
    @BindView(R2.id.es_news_lv_search_tag)
    ListView mLvSearch;
    @BindView(R2.id.es_news_ll_search_tag)
    LinearLayout mLlSearch;
    @BindView(R2.id.es_news_rl_pic)
    RelativeLayout mRlPic;
    @BindView(R2.id.es_news_iv_pic)
    PhotoView mPvPic;
    @BindView(R2.id.es_activity_bill_query_tv_date)
    TextView mTvDate;
    @BindView(R2.id.search_record)
    LinearLayout mLlSearchRecord;
    @BindView(R2.id.search_record_one)
    TextView mRecordTv1;
    @BindView(R2.id.search_record_two)
    TextView mRecordTv2;
    @BindView(R2.id.search_record_three)
    TextView mRecordTv3;

    /**
     * Backs mTagAdapter directly, so it is updated in place (clear, add, notify) rather than
     * replaced.
     */
    private final List<String> mTags = new ArrayList<>();
    private ArrayAdapter<String> mTagAdapter;
    private NewsAdapter mNewsAdapter;
    /**
     * Null means no keyword filter; search never stores an empty string here.
     */
    private String mKeyword;
    /**
     * Null until a date is picked. Nothing here resets it, so clearing the search keeps the date.
     */
    private String mDate;
    /**
     * True only while search writes the edit text, so that the TextWatcher does not reopen the
     * panel that search is closing.
     */
    private boolean mIsSettingText;

    @Override
    protected int getLayoutId() {
        return R.layout.es_fragment_news;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mNewsAdapter = new NewsAdapter();
        mRvNews.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNews.setAdapter(mNewsAdapter);
        mSRLContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebinding the single item calls loadUrl again, and the spinner is stopped in
                // onPageFinished.
                mNewsAdapter.notifyDataSetChanged();
            }
        });

        mTagAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mTags);
        mLvSearch.setAdapter(mTagAdapter);
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(mTags.get(position));
            }
        });
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus opens the panel. The click listener below covers taps while the field
                // already has focus, since no focus change fires then.
                if (hasFocus) {
                    showSearch();
                }
            }
        });
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text set by search itself and changes made while the field is unfocused.
                if (!mIsSettingText && mEtSearch.hasFocus()) {
                    showSearch();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dealSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 资讯网页地址：关键字和日期作为查询参数
     */
    String getNewsUrl() {
        // The base URL must already carry a query string, since parameters are appended with "&".
        // The keyword is encoded, so "gold oil" becomes keyword=gold%20oil. The date needs no
        // encoding, being digits and dashes from selectTime.
        StringBuilder url = new StringBuilder(EsWebUrlData.getNewsUrl(mContext));
        if (mKeyword != null) {
            url.append("&keyword=").append(Uri.encode(mKeyword));
        }
        if (mDate != null) {
            url.append("&date=").append(mDate);
        }
        return url.toString();
    }

    /**
     * 显示搜索面板：最近的搜索记录，和名称或代码匹配输入的合约
     */
    private void showSearch() {
        mLlSearch.setVisibility(View.VISIBLE);
        TextView[] records = {mRecordTv1, mRecordTv2, mRecordTv3};
        List<String> saved = EsSPHelper.getNewsSearchRecords(mContext);
        // There are three record views. With two saved records, the first two show them and the
        // third is emptied and hidden; records past the third are not shown.
        for (int i = 0; i < records.length; i++) {
            records[i].setText(i < saved.size() ? saved.get(i) : "");
            records[i].setVisibility(i < saved.size() ? View.VISIBLE : View.GONE);
        }
        mLlSearchRecord.setVisibility(saved.isEmpty() ? View.GONE : View.VISIBLE);

        // Tags are rebuilt from the trimmed input each time, and empty input leaves the list
        // empty.
        mTags.clear();
        String text = mEtSearch.getText().toString().trim();
        if (!text.isEmpty()) {
            for (Contract contract : EsDataApi.getMatchContractData(text)) {
                mTags.add(contract.getContractName());
            }
        }
        mTagAdapter.notifyDataSetChanged();
    }

    private void hideSearch() {
        mLlSearch.setVisibility(View.GONE);
        // getSystemService can return null, hence the check before hiding the keyboard.
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }

    /**
     * 按关键字显示资讯，空关键字显示全部；非空的关键字记入最近搜索
     */
    private void search(String keyword) {
        // Null or blank input clears the filter. "  rb  " gives mKeyword "rb" and is saved, while
        // "   " gives null and saves nothing.
        String word = keyword == null ? "" : keyword.trim();
        mKeyword = word.isEmpty() ? null : word;
        if (mKeyword != null) {
            EsSPHelper.addNewsSearchRecord(mContext, mKeyword);
        }
        // setText fires afterTextChanged at once, so the flag is raised only around this call.
        mIsSettingText = true;
        mEtSearch.setText(word);
        mIsSettingText = false;
        hideSearch();
        // The reload comes last, after the keyword is set, so that getNewsUrl sees the new value.
        mNewsAdapter.notifyDataSetChanged();
    }

    void dealSearch() {
        search(mEtSearch.getText().toString());
    }

    void clickOne() {
        // A hidden record view holds "", which search turns into clearing the keyword.
        search(mRecordTv1.getText().toString());
    }

    void clickTwo() {
        search(mRecordTv2.getText().toString());
    }

    void clickThree() {
        search(mRecordTv3.getText().toString());
    }

    void cleanEditText() {
        // Clears the keyword and the field, but the chosen date stays.
        search(null);
    }

    void selectTime() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1, so month 0 with day 5 gives "01"
                // and "05". Locale.US keeps the digits ASCII whatever the device locale.
                mDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                mTvDate.setText(mDate);
                mNewsAdapter.notifyDataSetChanged();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 关闭大图
     */
    void dealPhoto() {
        // Only hides the overlay; the bitmap stays in the PhotoView until the next image replaces
        // it.
        mRlPic.setVisibility(View.GONE);
    }

    private void showPicture(String url) {
        ImageLoader.getInstance().loadImage(url, mPvPic, new ProgressLoadListener() {
            @Override
            public void update(Bitmap bitmap) {
                // The load may finish after the view is destroyed and ButterKnife has cleared the
                // fields, so a null view ends the callback.
                if (mPvPic == null) {
                    return;
                }
                mPvPic.setImageBitmap(bitmap);
                mRlPic.setVisibility(View.VISIBLE);
            }
        });
    }

    private static boolean isPicture(String url) {
        // Judges by the extension of the path only, ignoring any query. Lower-casing with
        // Locale.US makes "/img/B.PNG" match ".png", and a URL with no path is not a picture.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif");
    }

    /**
     * 网络恢复(8000 状态变化且已连通)时重新加载资讯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        // Each matching event rebinds the page and so reloads it from the start.
        if (message.getAction() == 8000 && EsSPHelper.getIsConnectNet(mContext) && mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 资讯列表：一页资讯网页，每次绑定按当前的关键字和日期加载
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item fills the RecyclerView, so the list shows a single full page.
            WebView webView = new WebView(parent.getContext());
            webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For image links, returning true cancels navigation and opens the overlay
                    // instead. Other links return false and load in this WebView.
                    if (isPicture(url)) {
                        showPicture(url);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The view may already be unbound when a page finishes loading.
                    if (mSRLContainer != null) {
                        mSRLContainer.setRefreshing(false);
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(webView) {
            };
        }

        /**
         * Every bind, including each one caused by notifyDataSetChanged, loads a freshly built
         * URL; nothing is cached between loads.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((WebView) holder.itemView).loadUrl(getNewsUrl());
        }

        @Override
        public int getItemCount() {
            // There is always exactly one item, and the web page itself holds the list of news.
            return 1;
        }
    }
}
