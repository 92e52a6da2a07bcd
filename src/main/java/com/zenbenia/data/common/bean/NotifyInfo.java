/*
 * Immutable pair of title and content text for one notice, set in the constructor and read through
 * getters.
 */
package com.zenbenia.data.common.bean;

/**
 * 小喇叭消息
 */
public class NotifyInfo {
    private final String title;
    private final String content;

    public NotifyInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
