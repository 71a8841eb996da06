/*
 * One conversation row of the message list. It holds the other party's uid, the last message's
 * text, time and extra JSON, its message id and the unread count. Each field is set through its
 * setter.
 */
package com.weltatra.yizhiliao.model;

/**
 * One conversation of the message list: the other party, the last message and the unread count.
 */
public class ChatRecordModel {
    /**
     * uid is public as well as having accessors, so code can also write it directly.
     */
    public String uid;
    private String lastContent;
    private long sendTime;
    private String extra;
    private String msgid;
    /**
     * A new object starts at 0 until setUnreadNum is called.
     */
    private int unreadNum;

    public String getUid() {
        return this.uid;
    }

    public String getLastContent() {
        return this.lastContent;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getUnreadNum() {
        return this.unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
