/*
 * Immutable row of an option chain with one strike and the two contracts at that strike. The
 * strike stays a String, so sorting or comparing rows by strike needs parsing first.
 */
package com.zenbenia.data.common.bean;

/**
 * 同一执行价的看涨(contract1)、看跌(contract2)期权合约
 */
public class OptionContractPair {
    private final String strikePrice;
    private final Contract contract1;
    private final Contract contract2;

    public OptionContractPair(String strikePrice, Contract contract1, Contract contract2) {
        this.strikePrice = strikePrice;
        this.contract1 = contract1;
        this.contract2 = contract2;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public Contract getContract1() {
        return contract1;
    }

    public Contract getContract2() {
        return contract2;
    }
}
