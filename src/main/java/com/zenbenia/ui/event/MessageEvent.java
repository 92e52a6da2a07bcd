/*
 * An immutable event built through MessageEventBuilder, whose buildEvent copies sender, action and
 * data into a new instance.
 */
package com.zenbenia.ui.event;

/**
 * 消息中心的事件(如收到新消息)，sender/action 与 EsEventMessage 的编号一致，data 为消息内容。
 */
public class MessageEvent {

    private final int mSender;
    private final int mAction;
    private final Object mData;

    private MessageEvent(MessageEventBuilder builder) {
        mSender = builder.mSender;
        mAction = builder.mAction;
        mData = builder.mData;
    }

    public int getSender() {
        return mSender;
    }

    public int getAction() {
        return mAction;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Values left unset stay 0 for sender and action and null for data. One builder can build
     * several events.
     */
    public static class MessageEventBuilder {
        private int mSender;
        private int mAction;
        private Object mData;

        public MessageEventBuilder setSender(int sender) {
            mSender = sender;
            return this;
        }

        public MessageEventBuilder setAction(int action) {
            mAction = action;
            return this;
        }

        public MessageEventBuilder setData(Object data) {
            mData = data;
            return this;
        }

        public MessageEvent buildEvent() {
            return new MessageEvent(this);
        }
    }
}
