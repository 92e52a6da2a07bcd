/*
 * Trade event that adds four strings to the base fields: company number, user number, address
 * number and a trade API name. Builder collects them through chained setters that return Builder.
 * The private constructor copies them after super copies the inherited fields, so buildEvent is
 * the only way to create one. A setter that is never called leaves its field null.
 */
package com.zenbenia.data.api.event;

/**
 * 交易事件：96 登录应答(TradeLoginRsp)，97 登出，98 初始化完成，99 成交(MatchData)，
 * 100 持仓变化(PositionData)，102 资金变化(MoneyData)，111 交易服务器消息(MessageData)，
 * 115 委托变化(OrderData)
 */
public class TradeEvent extends AbstractEvent {
    private final String companyNo;
    private final String userNo;
    private final String addressNo;
    private final String tradeApi;

    private TradeEvent(Builder builder) {
        super(builder);
        companyNo = builder.companyNo;
        userNo = builder.userNo;
        addressNo = builder.addressNo;
        tradeApi = builder.tradeApi;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public String getTradeApi() {
        return tradeApi;
    }

    public static class Builder extends AbstractBuilder<Builder> {
        private String companyNo;
        private String userNo;
        private String addressNo;
        private String tradeApi;

        /**
         * The action number is the only thing a builder requires. For example, new
         * Builder(97).buildEvent() gives an event with error code 0, chain flag false, null data
         * and null identifiers.
         */
        public Builder(int action) {
            super(action);
        }

        public Builder setCompanyNo(String companyNo) {
            this.companyNo = companyNo;
            return this;
        }

        public Builder setUserNo(String userNo) {
            this.userNo = userNo;
            return this;
        }

        public Builder setAddressNo(String addressNo) {
            this.addressNo = addressNo;
            return this;
        }

        public Builder setTradeApi(String tradeApi) {
            this.tradeApi = tradeApi;
            return this;
        }

        public TradeEvent buildEvent() {
            return new TradeEvent(this);
        }
    }
}
