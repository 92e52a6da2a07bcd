/*
 * Price-alert event that adds a user number to the base fields. Builder collects the number along
 * with the inherited setters, and the private constructor copies it after super; an unset user
 * number stays null.
 */
package com.zenbenia.data.api.event;

/**
 * 价格预警事件：1 登录成功，2 连接失败，3 断开，4 预警单变化，5 预警触发
 */
public class MonitorEvent extends AbstractEvent {
    private final String userNo;

    private MonitorEvent(Builder builder) {
        super(builder);
        userNo = builder.userNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public static class Builder extends AbstractBuilder<Builder> {
        private String userNo;

        public Builder(int action) {
            super(action);
        }

        public Builder setUserNo(String userNo) {
            this.userNo = userNo;
            return this;
        }

        public MonitorEvent buildEvent() {
            return new MonitorEvent(this);
        }
    }
}
