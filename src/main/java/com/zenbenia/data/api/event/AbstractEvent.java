/*
 * Base for data-layer events. A subclass builder collects the action number, server error code and
 * text, last-in-chain flag and payload, and the package-private constructor copies them into final
 * fields. The builder's self-referencing type parameter lets each setter return the concrete
 * subclass builder, so a chain of calls can end in that subclass's buildEvent.
 */
package com.zenbenia.data.api.event;

/**
 * 数据层发往 EventBus 的事件基类：事件号(action)、错误码/错误信息、是否为最后一条(srvChain)及数据
 */
public abstract class AbstractEvent {
    private final int action;
    private final int srvErrorCode;
    private final String srvErrorText;
    private final boolean srvChain;
    private final Object data;

    /**
     * Package-private, so only event classes in this package can build one. Builder fields left
     * unset arrive as 0, null or false.
     */
    AbstractEvent(AbstractBuilder<?> builder) {
        action = builder.action;
        srvErrorCode = builder.srvErrorCode;
        srvErrorText = builder.srvErrorText;
        srvChain = builder.srvChain;
        data = builder.data;
    }

    public int getAction() {
        return action;
    }

    public int getSrvErrorCode() {
        return srvErrorCode;
    }

    public String getSrvErrorText() {
        return srvErrorText;
    }

    public boolean isSrvChain() {
        return srvChain;
    }

    public Object getData() {
        return data;
    }

    /**
     * The unchecked cast to T holds only while each subclass names itself as T, as
     * QuoteEvent.Builder does with AbstractQuoteBuilder<Builder>.
     */
    @SuppressWarnings("unchecked")
    abstract static class AbstractBuilder<T extends AbstractBuilder<T>> {
        private final int action;
        private int srvErrorCode;
        private String srvErrorText;
        private boolean srvChain;
        private Object data;

        AbstractBuilder(int action) {
            this.action = action;
        }

        public T setSrvErrorCode(int srvErrorCode) {
            this.srvErrorCode = srvErrorCode;
            return (T) this;
        }

        public T setSrvErrorText(String srvErrorText) {
            this.srvErrorText = srvErrorText;
            return (T) this;
        }

        public T setSrvChain(boolean srvChain) {
            this.srvChain = srvChain;
            return (T) this;
        }

        public T setData(Object data) {
            this.data = data;
            return (T) this;
        }
    }
}
