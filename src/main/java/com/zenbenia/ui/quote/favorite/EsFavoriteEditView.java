package com.zenbenia.ui.quote.favorite;

import com.zenbenia.ui.BaseView;

/**
 * 自选编辑界面
 */
public interface EsFavoriteEditView extends BaseView {

    /**
     * 删除选中合约后清空选择、刷新列表
     */
    void restoreUIAfterDelete();

    /**
     * @param isDark 是否深色主题
     */
    void updateThemeUI(boolean isDark);
}
