package com.zenbenia.ui.quote.search;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.BaseView;

import java.util.List;

/**
 * 合约搜索界面
 */
public interface SearchView extends BaseView {

    /**
     * @param flag      是否有匹配的合约；false时显示无内容
     * @param arrayList 匹配的合约
     */
    void updateShowRecyclerviewUI(boolean flag, List<Contract> arrayList);
}
