/*
 * Account message record. Id, account identity, level and content are fixed at construction, while
 * title and send time can be replaced through setters after the object is built.
 */
package com.zenbenia.data.common.bean;

/**
 * 交易账户消息
 */
public class MessageData {
    private final int msgId;
    private final String companyNo;
    private final String userNo;
    private final String addressNo;
    /**
     * Stored as given; nothing here limits which characters are accepted.
     */
    private final char level;
    private String title;
    private final String content;
    private String sendDateTime;

    public MessageData(int msgId, String companyNo, String userNo, String addressNo, char level, String title, String content, String sendDateTime) {
        this.msgId = msgId;
        this.companyNo = companyNo;
        this.userNo = userNo;
        this.addressNo = addressNo;
        this.level = level;
        this.title = title;
        this.content = content;
        this.sendDateTime = sendDateTime;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public char getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only title and sendDateTime are mutable, so every holder of this same object sees a replaced
     * value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }
}
