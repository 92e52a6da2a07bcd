/*
 * Immutable request that names one alert order by id and gives the action character to apply to
 * it.
 */
package com.zenbenia.data.common.bean;

/**
 * 价格预警单操作：D 删除，S 暂停，R 恢复
 */
public class MonitorOrderAction {
    private final int orderId;
    private final char action;

    /**
     * Neither argument is checked, so any character is accepted as the action.
     */
    public MonitorOrderAction(int orderId, char action) {
        this.orderId = orderId;
        this.action = action;
    }

    public int getOrderId() {
        return orderId;
    }

    public char getAction() {
        return action;
    }
}
