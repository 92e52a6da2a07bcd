/*
 * Immutable membership entry linking plateNo to one code. How plateCode is read depends on
 * contAttr, which is stored unchecked.
 */
package com.zenbenia.data.quote.bean;

/**
 * 板块内容：C 品种(plateCode 为品种号)，V 交易分组单一合约，R 合约组合
 */
public class PlateContent {
    private final String plateNo;
    private final char contAttr;
    private final String plateCode;

    public PlateContent(String plateNo, char contAttr, String plateCode) {
        this.plateNo = plateNo;
        this.contAttr = contAttr;
        this.plateCode = plateCode;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public char getContAttr() {
        return contAttr;
    }

    public String getPlateCode() {
        return plateCode;
    }
}
