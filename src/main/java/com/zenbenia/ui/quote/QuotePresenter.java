/*
 * Every list operation is keyed by row index or by an index range. Implementations must therefore
 * map indexes onto the same contract order the view shows. A refresh can cover the whole list or a
 * single contract number.
 */
package com.zenbenia.ui.quote;

/**
 * 行情列表界面的Presenter：板块与合约列表、行情订阅、自选和跳转。
 */
public interface QuotePresenter {

    void initView();

    void openLeftDrawer();

    void openRightDrawer();

    void subscribeQuoteInList(int firstVisibleIndex, int lastVisibleIndex);

    void unSubscribeQuoteInList(int beginIndex, int curFirstVisibleIndex);

    int getIndexOfSwitchCommodity(String commodityName);

    void subscribeSingleShowingQuote(int index);

    void unSubscribeSingleShowingQuote(int index);

    void jumpToKLine(int position);

    void addFavorite(int position);

    void updateQuoteList();

    void updateQuoteItem(String contractNo);

    String getContractNoByIndex(int position);

    void updateBadgeViewUI();
}
