/*
 * Contract-search presenter: it turns the launching intent into a source string that the selection
 * methods take back, filters contracts for the typed text, and passes a chosen contract on to an
 * option pick or a kline screen.
 */
package com.zenbenia.ui.quote.search;

import android.content.Context;
import android.content.Intent;

import com.zenbenia.data.common.bean.Contract;

/**
 * 合约搜索界面的Presenter
 */
public interface SearchPresenter {

    String getSearchSourceInfo(Intent intent);

    void updateRecyclerviewData(String s);

    void selectOptionFromSearch(String contractId, String source);

    void jumpToKlineFromSearch(Context context, Contract contract, String source);
}
