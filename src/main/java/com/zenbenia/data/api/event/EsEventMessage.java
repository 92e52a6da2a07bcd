/*
 * Carries a message between screens: a sender number, an action number, optional text and an
 * optional payload, all fixed at construction. The shorter constructors pass null content and data
 * to the four-argument one. Builder reaches that same constructor through chained setters, and a
 * sender that is never set stays 0.
 */
package com.zenbenia.data.api.event;

/**
 * 界面之间传递的消息：发送方(sender)、事件号(action)、文本内容及数据
 */
public class EsEventMessage {
    private final int sender;
    private final int action;
    private final String content;
    private final Object data;

    public EsEventMessage(int sender, int action) {
        this(sender, action, null, null);
    }

    public EsEventMessage(int sender, int action, String content) {
        this(sender, action, content, null);
    }

    public EsEventMessage(int sender, int action, String content, Object data) {
        this.sender = sender;
        this.action = action;
        this.content = content;
        this.data = data;
    }

    public int getSender() {
        return sender;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public Object getData() {
        return data;
    }

    /**
     * Not generic like the event builders: each setter returns this Builder. buildEvent can be
     * called more than once, and each call makes a new message from the current field values.
     */
    public static class Builder {
        private int sender;
        private final int action;
        private String content;
        private Object data;

        public Builder(int action) {
            this.action = action;
        }

        public Builder setSender(int sender) {
            this.sender = sender;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public EsEventMessage buildEvent() {
            return new EsEventMessage(sender, action, content, data);
        }
    }
}
