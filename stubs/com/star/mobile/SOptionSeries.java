package com.star.mobile;

import com.zenbenia.data.common.bean.OptionSeries;

/**
 * Stand-in for the vendor native library's option series record (com.star.mobile, JNI), filled
 * from the in-memory market.
 */
public class SOptionSeries {
    String seriesNo;
    SCommodity commodity;
    SContract targetContract;

    public OptionSeries toOptionSeries() {
        return new OptionSeries(seriesNo, commodity == null ? null : commodity.toCommodity(),
                targetContract == null ? null : targetContract.toContract());
    }
}
