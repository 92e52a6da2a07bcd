/*
 * Fetches contracts matching a search string from EsDataApi into a fresh list.
 */
package com.zenbenia.ui.quote.search;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;

import java.util.ArrayList;
import java.util.List;

public class EsSearchModelImpl implements EsSearchModel{

    @Override
    public List<Contract> getMatchContractData(String contractId) {
        List<Contract> contractArrayList = new ArrayList<>();
        // Empty input skips the lookup and returns an empty, non-null list.
        if (!contractId.isEmpty()){
            contractArrayList.addAll(EsDataApi.getMatchContractData(contractId));
        }
        return contractArrayList;
    }
}
