package com.zenbenia.data.api.event;

/**
 * 历史行情事件：1 连接成功，3 连接失败，65 历史行情登录完成，66 K线数据更新，120 分时数据更新
 */
public class HisQuoteEvent extends AbstractEvent {
    private final String userNo;
    private final String contractNo;
    private final char kLineType;

    private HisQuoteEvent(Builder builder) {
        super(builder);
        userNo = builder.userNo;
        contractNo = builder.contractNo;
        kLineType = builder.kLineType;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public char getKLineType() {
        return kLineType;
    }

    public static class Builder extends AbstractBuilder<Builder> {
        private String userNo;
        private String contractNo;
        private char kLineType;

        public Builder(int action) {
            super(action);
        }

        public Builder setUserNo(String userNo) {
            this.userNo = userNo;
            return this;
        }

        public Builder setContractNo(String contractNo) {
            this.contractNo = contractNo;
            return this;
        }

        public Builder setKLineType(char kLineType) {
            this.kLineType = kLineType;
            return this;
        }

        public HisQuoteEvent buildEvent() {
            return new HisQuoteEvent(this);
        }
    }
}
