/*
 * An immutable event value built through the nested Builder. The setters fill the builder, and
 * buildEvent copies its four fields into a new event.
 */
package com.zenbenia.ui.event;

/**
 * K线界面内部各部件之间通过EventBus传递的事件。
 * sender 表示发送方，action 表示动作，content/data 为附带内容。
 */
public class KLineEvent {

    private final int mSender;
    private final int mAction;
    private final String mContent;
    private final Object mData;

    /**
     * Copies the builder's fields, so reassigning them afterwards does not change events already
     * built. The data object itself is shared, not copied.
     */
    private KLineEvent(Builder builder) {
        mSender = builder.mSender;
        mAction = builder.mAction;
        mContent = builder.mContent;
        mData = builder.mData;
    }

    public int getSender() {
        return mSender;
    }

    public int getAction() {
        return mAction;
    }

    public String getContent() {
        return mContent;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Fields left unset keep the Java defaults: 0 for sender and action, null for content and
     * data. One builder can build several events.
     */
    public static class Builder {
        private int mSender;
        private int mAction;
        private String mContent;
        private Object mData;

        public Builder setSender(int sender) {
            mSender = sender;
            return this;
        }

        public Builder setAction(int action) {
            mAction = action;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setData(Object data) {
            mData = data;
            return this;
        }

        public KLineEvent buildEvent() {
            return new KLineEvent(this);
        }
    }
}
