/*
 * Real-time quote event that adds nothing beyond AbstractQuoteEvent. Its Builder binds the self
 * type so the setters chain to buildEvent, the only path to the private constructor.
 */
package com.zenbenia.data.api.event;

/**
 * 行情事件：1 连接成功，3 连接失败，4 启动超时连接失败，32 行情快照更新，33 行情登录完成
 */
public class QuoteEvent extends AbstractQuoteEvent {

    private QuoteEvent(Builder builder) {
        super(builder);
    }

    public static class Builder extends AbstractQuoteBuilder<Builder> {

        public Builder(int action) {
            super(action);
        }

        public QuoteEvent buildEvent() {
            return new QuoteEvent(this);
        }
    }
}
