/*
 * News event with no fields of its own. The payload goes in through setData, and buildEvent is the
 * only way to create one because the constructor is private.
 */
package com.zenbenia.data.api.event;

/**
 * 资讯事件：124 F10 资料(F10Content)，125 TC 策略(NewsTCContract)
 */
public class NewsEvent extends AbstractEvent {

    private NewsEvent(Builder builder) {
        super(builder);
    }

    public static class Builder extends AbstractBuilder<Builder> {

        public Builder(int action) {
            super(action);
        }

        public NewsEvent buildEvent() {
            return new NewsEvent(this);
        }
    }
}
