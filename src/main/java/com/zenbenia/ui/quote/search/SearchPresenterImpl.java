/*
 * Mediates between the search screen and EsSearchModelImpl. Queries run through the model and
 * report back to the attached view whether any match exists. A chosen contract is broadcast on the
 * default EventBus as two events carrying the same values. Only the favorites source also opens
 * the chart screen and adds the contract to the favorites list.
 */
package com.zenbenia.ui.quote.search;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.BasePresenter;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.event.KLineEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenterImpl extends BasePresenter<SearchView> implements SearchPresenter {
    private EsSearchModel mModel;
    private List<Contract> mContractArrayList = new ArrayList<>();
    /**
     * Source value that enables the chart jump; compared with equals, so case matters.
     */
    private static final String KEY_SOURCE_ES_FAVORITE_FRAGMENT = "EsFavoriteFragment";

    public SearchPresenterImpl(@NonNull SearchView attachView) {
        mModel = new EsSearchModelImpl();
        attactView(attachView);
    }

    @Override
    public void register() {

    }

    @Override
    public void unRegister() {

    }

    @Override
    public String getSearchSourceInfo(Intent intent) {
        String source =  intent.getStringExtra(EsSearchActivity.KEY_SEARCH_SOURCE);
        return source;
    }

    @Override
    public void updateRecyclerviewData(String s) {
        mContractArrayList = mModel.getMatchContractData(s);
        boolean returnData = false;
        // For example, an empty query gives size 0, so the view is told false and shows its
        // no-content layout.
        if (mContractArrayList.size() != 0) {
            returnData = true;
        }
        mView.updateShowRecyclerviewUI(returnData, mContractArrayList);
    }

    @Override
    public void selectOptionFromSearch(String contractId, String source) {
        // Both posts carry sender 6, action 10, the contract number and the source, so subscribers
        // to either event type see the same selection.
        EventBus.getDefault().post(new EsEventMessage(6, 10, contractId, source));

        KLineEvent kLineEvent = new KLineEvent.Builder()
            .setSender(6)
            .setAction(10)
            .setContent(contractId)
            .setData(source)
            .buildEvent();
        EventBus.getDefault().post(kLineEvent);
    }

    @Override
    public void jumpToKlineFromSearch(Context context,Contract contract, String source) {
        // Other sources get only the events above; source must be non-null here.
        if(source.equals(KEY_SOURCE_ES_FAVORITE_FRAGMENT)) {
            EsUIApi.startEsKLineActivity(contract.getContractNo());
            EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
        }
    }
}
