/*
 * Screen operations the quote presenter drives: the toolbar title, the commodity chooser and quote
 * list bindings, single-row refresh, badge visibility and the Context used to read stored
 * settings.
 */
package com.zenbenia.ui.quote;

import android.content.Context;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface QuoteView extends BaseView{

    void updateToolbarTitle(String platName);

    void configCommodityChooseRecyclerView(List<String> dataList);

    void scrollToUpdateListUI();

    void configQuoteRecyclerView(ArrayList<Contract> dataList);

    void refreshQuoteItemUI(int itemPosition);

    void updateBadgeViewUI(int visibility, int netVisibility);

    Context getFragmentContext();
}
