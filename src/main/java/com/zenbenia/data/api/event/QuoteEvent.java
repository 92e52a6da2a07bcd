package com.zenbenia.data.api.event;

/**
 * 行情事件：1 连接成功，3 连接失败，4 启动超时连接失败，32 行情快照更新，33 行情登录完成
 */
public class QuoteEvent extends AbstractEvent {
    private final String userNo;
    private final String contractNo;
    private final char kLineType;

    private QuoteEvent(Builder builder) {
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

        public QuoteEvent buildEvent() {
            return new QuoteEvent(this);
        }
    }
}
