package com.star.mobile;

import com.zenbenia.data.common.bean.OptionContractPair;

/**
 * Stand-in for the vendor native library's call/put pair record (com.star.mobile, JNI) of one
 * strike price.
 */
public class SOptionContractPair {
    String strikePrice;
    SContract contract1;
    SContract contract2;

    public OptionContractPair toOptionContractPair() {
        return new OptionContractPair(strikePrice,
                contract1 == null ? null : contract1.toContract(),
                contract2 == null ? null : contract2.toContract());
    }
}
