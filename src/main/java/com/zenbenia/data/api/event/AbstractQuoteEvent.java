/*
 * Adds user number, contract number and K-line type to the base event, for use by QuoteEvent and
 * HisQuoteEvent. AbstractQuoteBuilder puts three setters on top of AbstractBuilder. The
 * constructor copies these fields after super has copied the base fields.
 */
package com.zenbenia.data.api.event;

/**
 * 行情与历史行情事件共有的字段：用户号、合约号及 K 线类型
 */
abstract class AbstractQuoteEvent extends AbstractEvent {
    private final String userNo;
    private final String contractNo;
    private final char kLineType;

    AbstractQuoteEvent(AbstractQuoteBuilder<?> builder) {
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

    /**
     * Setters cast to T so that chaining keeps the concrete builder type, as in AbstractBuilder.
     */
    @SuppressWarnings("unchecked")
    abstract static class AbstractQuoteBuilder<T extends AbstractQuoteBuilder<T>>
            extends AbstractBuilder<T> {
        private String userNo;
        private String contractNo;
        /**
         * Stays '\0', the char default, when setKLineType is never called.
         */
        private char kLineType;

        AbstractQuoteBuilder(int action) {
            super(action);
        }

        public T setUserNo(String userNo) {
            this.userNo = userNo;
            return (T) this;
        }

        public T setContractNo(String contractNo) {
            this.contractNo = contractNo;
            return (T) this;
        }

        public T setKLineType(char kLineType) {
            this.kLineType = kLineType;
            return (T) this;
        }
    }
}
