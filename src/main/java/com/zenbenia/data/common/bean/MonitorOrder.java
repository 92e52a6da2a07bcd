/*
 * Server-side price alert that adds the server's order id and state to the inherited alert
 * conditions.
 */
package com.zenbenia.data.common.bean;

/**
 * 服务器上的价格预警单，state: N 监控中，T 已触发
 */
public class MonitorOrder extends MonitorOrderInsert {
    private final int orderId;
    private final char state;

    /**
     * Only id and state are set here; the contract and limits keep the parent's defaults until the
     * inherited setters are called.
     */
    public MonitorOrder(int orderId, char state) {
        this.orderId = orderId;
        this.state = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public char getState() {
        return state;
    }
}
