package com.star.mobile;

/**
 * Stand-in for the vendor native library's implied-depth marker (com.star.mobile, JNI): the
 * 1-based level whose price or quantity is implied, 0 for none.
 */
public class SImpliedDepthL2 {
    int bidPriceDepth;
    int bidQtyDepth;
    int askPriceDepth;
    int askQtyDepth;

    public int getBidPriceDepth() {
        return bidPriceDepth;
    }

    public int getBidQtyDepth() {
        return bidQtyDepth;
    }

    public int getAskPriceDepth() {
        return askPriceDepth;
    }

    public int getAskQtyDepth() {
        return askQtyDepth;
    }
}
