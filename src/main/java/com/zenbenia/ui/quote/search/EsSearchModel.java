/*
 * Declares the lookup that turns a search string into matching contracts.
 */
package com.zenbenia.ui.quote.search;

import com.zenbenia.data.common.bean.Contract;

import java.util.List;

public interface EsSearchModel {
    List<Contract> getMatchContractData(String contractId);
}
