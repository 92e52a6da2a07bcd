/*
 * A plain description of one strategy, filled through setters. The class checks no codes, so any
 * int is stored as given. Fields left unset stay 0 or null. For the operations 0 reads as none,
 * for the strategy type as single-leg, and for mPLType as unlimited profit.
 */
package com.zenbenia.ui.common.bean;

/**
 * 期权策略：名称、图标、介绍，以及组成策略的一到两个操作和取合约对的条件。
 * 操作：1 买入标的，2 卖出标的，3 买入看涨，4 卖出看涨，5 买入看跌，6 卖出看跌，0 无。
 * 盈亏类型：0 盈利无限，1 亏损无限，2 盈亏都有限。
 */
public class EsOpTactic {

    // 策略类型：0 单腿，1 双腿
    private int mTacticType;
    /**
     * Identifies the strategy; nothing here enforces uniqueness.
     */
    private int mTacticID;
    private int mOperate1;
    /**
     * The second operation: 0, the code for none, leaves the strategy with only one operation.
     */
    private int mOperate2;
    // 取合约对的条件，见EsOpTacticData.getOpConOperatesByTactic
    private int mCondition;
    /**
     * Holds one of the profit-and-loss codes in the class comment.
     */
    private int mPLType;
    private String mTacticName;
    /**
     * The day and night icons are stored as separate int values, and getTacticNightIcon does not
     * fall back to the day icon.
     */
    private int mTacticIcon;
    private int mTacticNightIcon;
    private String mIntroduction;

    public void setTacticType(int tacticType) {
        mTacticType = tacticType;
    }

    public int getTacticID() {
        return mTacticID;
    }

    public void setTacticID(int tacticID) {
        mTacticID = tacticID;
    }

    public int getOperate1() {
        return mOperate1;
    }

    public void setOperate1(int operate1) {
        mOperate1 = operate1;
    }

    public int getOperate2() {
        return mOperate2;
    }

    public void setOperate2(int operate2) {
        mOperate2 = operate2;
    }

    public int getCondition() {
        return mCondition;
    }

    public void setCondition(int condition) {
        mCondition = condition;
    }

    public int getPLType() {
        return mPLType;
    }

    public void setPLType(int PLType) {
        mPLType = PLType;
    }

    public String getTacticName() {
        return mTacticName;
    }

    public void setTacticName(String tacticName) {
        mTacticName = tacticName;
    }

    public int getTacticIcon() {
        return mTacticIcon;
    }

    public void setTacticIcon(int tacticIcon) {
        mTacticIcon = tacticIcon;
    }

    public int getTacticNightIcon() {
        return mTacticNightIcon;
    }

    public void setTacticNightIcon(int tacticNightIcon) {
        mTacticNightIcon = tacticNightIcon;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }
}
