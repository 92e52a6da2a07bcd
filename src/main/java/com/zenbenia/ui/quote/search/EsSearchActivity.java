/*
 * Runs a contract search screen: each edit, and each done, go or search key, sends the trimmed
 * upper-cased text to SearchPresenterImpl, which calls back updateShowRecyclerviewUI with either
 * the matches or a no-content signal. The activity keeps its own copy of the latest matches so a
 * tapped row can be mapped to a Contract. Row taps act only when the launching Intent carried a
 * non-empty source. A tap logs the search, lets the presenter post the choice and maybe open a
 * chart, then finishes.
 */
package com.zenbenia.ui.quote.search;

import android.content.Context;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsMVPActivity;
import com.zenbenia.ui.quote.search.adapter.EsSearchListAdapter;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/estarUIApi/search/activity")
public class EsSearchActivity extends EsMVPActivity<SearchPresenterImpl>
        implements SearchView, EsSearchListAdapter.ISearchListItemListener {

    /**
     * Intent extra key read by getSearchSourceInfo.
     */
    public static final String KEY_SEARCH_SOURCE = "Source";

    @BindView(R2.id.et_activity_search_text)
    EditText mEditText;
    @BindView(R2.id.itv_activity_search_clean_text)
    EsIconTextView mIconTextView;
    @BindView(R2.id.es_search_activity_search_tv_close)
    TextView mTvBack;
    @BindView(R2.id.rv_search_contract_result)
    RecyclerView mSearchListView;
    @BindView(R2.id.es_search_activity_search_rl_no_content)
    RelativeLayout mRlNoContent;

    private EsSearchListAdapter mSearchListAdapter;

    /**
     * Null or empty when the extra is absent; then row taps are ignored.
     */
    private String mSource;

    /**
     * Replaced only when matches arrive, so it keeps the previous matches while the no-content
     * view shows.
     */
    private ArrayList<Contract> mContractArrayList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_search;
    }

    @Override
    protected SearchPresenterImpl createPresenter() {
        return new SearchPresenterImpl(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mSource = mPresenter.getSearchSourceInfo(getIntent());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Shows the clear icon only if the box starts with text, as afterTextChanged does on later
        // edits.
        if (mEditText.getText().toString().isEmpty()) {
            mIconTextView.setVisibility(View.GONE);
        } else {
            mIconTextView.setVisibility(View.VISIBLE);
        }

        mSearchListAdapter = new EsSearchListAdapter();
        // Without a source no item listener is attached, so taps on results do nothing.
        if (mSource != null && mSource.length() > 0) {
            mSearchListAdapter.setISearchListItemListener(this);
        }
        mSearchListView.setAdapter(mSearchListAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSearchListView.setHasFixedSize(true);

        // Hide the soft keyboard as soon as the result list is scrolled
        mSearchListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                InputMethodManager inputMethodManager
                        = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @OnEditorAction({R2.id.et_activity_search_text})
    public boolean onAction(TextView v, int actionId, KeyEvent event) {
        // For example, typing " cu " then pressing search queries "CU"; returning false lets the
        // editor's default action handling run too.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo. IME_ACTION_SEARCH) {
            String input = mEditText.getText().toString().trim();
            mPresenter.updateRecyclerviewData(input.toUpperCase());
            hideKeyboard(mEditText.getWindowToken());
        }
        return false;
    }

    @OnTextChanged(value = R2.id.et_activity_search_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Every edit runs a query, so an empty box queries the empty string, gets no matches and
        // shows the no-content layout.
        String input = mEditText.getText().toString().trim();
        if (s.toString().isEmpty()) {
            mIconTextView.setVisibility(View.GONE);
        } else {
            mIconTextView.setVisibility(View.VISIBLE);
        }
        mPresenter.updateRecyclerviewData(input.toUpperCase());
    }

    @OnClick({R2.id.itv_activity_search_clean_text})
    public void clearContent() {
        // The empty text fires afterTextChanged, which hides this icon and runs the empty query.
        mEditText.setText("");
    }

    @OnFocusChange(R2.id.et_activity_search_text)
    public void onFocusChange(View v, boolean gainFocus) {
        if (!gainFocus) {
            hideKeyboard(mEditText.getWindowToken());
        }
    }

    @OnClick({R2.id.es_search_activity_search_tv_close})
    public void back() {
        hideKeyboard(mEditText.getWindowToken());
        finish();
    }

    @Override
    public void onClick(View view, int position) {
        // The size check rejects positions past the stored list; a non-empty source is required
        // because jumpToKlineFromSearch calls equals on it.
        if (mSource != null && mSource.length() > 0 && position < mContractArrayList.size()) {
            hideKeyboard(mEditText.getWindowToken());
            Contract contract = mContractArrayList.get(position);

            // Logs the raw, untrimmed text as typed, not the upper-cased query.
            ZenbeniaDataTrackAPI.addUserSearchContract(contract.getContractNo(),
                    mEditText.getText().toString());
            // Events are posted before the optional chart jump and before this screen finishes.
            mPresenter.selectOptionFromSearch(contract.getContractNo(), mSource);
            mPresenter.jumpToKlineFromSearch(this, contract, mSource);
            finish();
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    private void hideKeyboard(IBinder token) {
        // A null token means the box has no window, so nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    @Override
    public void updateShowRecyclerviewUI(boolean flag, List<Contract> arrayList) {
        // The matches are copied because the presenter replaces its list on each query; on false
        // the adapter keeps its old rows, only hidden.
        if (flag) {
            mRlNoContent.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
            mContractArrayList.clear();
            mContractArrayList.addAll(arrayList);
            mSearchListAdapter.setContractArrayList(mContractArrayList);
            mSearchListAdapter.notifyDataSetChanged();
        } else {
            mRlNoContent.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
    }
}
