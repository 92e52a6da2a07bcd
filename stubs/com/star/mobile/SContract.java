package com.star.mobile;

import com.zenbenia.data.common.bean.Contract;

/**
 * Stand-in for the vendor native library's contract record (com.star.mobile, JNI), filled from
 * the in-memory market.
 */
public class SContract {
    String contractNo;
    String contractName;
    SCommodity commodity;

    public String getContractNo() {
        return contractNo;
    }

    public SCommodity getCommodity() {
        return commodity;
    }

    public Contract toContract() {
        return new Contract(contractNo, contractName,
                commodity == null ? null : commodity.toCommodity());
    }
}
