/*
 * Presenter for editing favorite contracts. The view edits the list it gets from
 * EsFavoriteListData directly. Deletions and moves go to that singleton. After a delete, or on a
 * theme change, the presenter calls back into the view.
 */
package com.zenbenia.ui.quote.favorite;

import android.content.Context;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.BasePresenter;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选编辑：界面直接使用EsFavoriteListData中的自选列表，删除、置顶和拖动都经由
 * EsFavoriteListData完成并写回存储。
 */
public class EsFavoriteEditPresenterImpl extends BasePresenter<EsFavoriteEditView> {

    private Context mContext;

    public EsFavoriteEditPresenterImpl(EsFavoriteEditView view) {
        attactView(view);
        // The view must itself be a Context, normally the hosting Activity, or this cast throws
        // ClassCastException. The context is kept for the toast shown after a delete.
        mContext = (Context) view;
    }

    /**
     * @return 自选列表本身，之后的删除和移动在该列表上进行
     */
    public List<Contract> getFavoriteContract() {
        return EsFavoriteListData.getInstance().getFavoriteContractArrayList();
    }

    /**
     * 删除选中的合约(只提示一次)，然后恢复界面
     */
    public void deleteSelectedContract(List<Contract> selectContracts) {
        // Loops over a copy, so removing favorites cannot disturb the loop even when the caller
        // passes the favorite list itself.
        for (Contract contract : new ArrayList<>(selectContracts)) {
            EsFavoriteListData.getInstance().removeFavoriteContract(contract, false);
        }
        ToastHelper.show(mContext, R.string.es_quote_favorite_delete_success);
        mView.restoreUIAfterDelete();
    }

    /**
     * 把from位置的合约移到to位置(置顶时to为0)
     */
    public void switchContractPosition(int from, int to) {
        EsFavoriteListData.getInstance().moveFavoriteContract(from, to);
    }

    public void changeUITheme(Context context) {
        // Passes the inverse of the stored flag as isDark, so a stored true yields the light
        // theme.
        mView.updateThemeUI(!EsSPHelper.getTheme(context));
    }
}
