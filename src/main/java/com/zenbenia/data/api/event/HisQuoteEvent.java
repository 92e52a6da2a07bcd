/*
 * Historical quote event with no fields of its own. Its Builder only fixes the self type and
 * exposes buildEvent, which is the sole way to create one because the constructor is private.
 */
package com.zenbenia.data.api.event;

/**
 * 历史行情事件：1 连接成功，3 连接失败，65 历史行情登录完成，66 K线数据更新，120 分时数据更新
 */
public class HisQuoteEvent extends AbstractQuoteEvent {

    private HisQuoteEvent(Builder builder) {
        super(builder);
    }

    public static class Builder extends AbstractQuoteBuilder<Builder> {

        public Builder(int action) {
            super(action);
        }

        public HisQuoteEvent buildEvent() {
            return new HisQuoteEvent(this);
        }
    }
}
