package com.weltatra.yizhiliao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One chat message kept on the device. uid is the other party and myuid the account it belongs
 * to; ltime is epoch milliseconds.
 */
@DatabaseTable(
        tableName = "tb_chatRecord"
)
public class ChatRecord {
    @DatabaseField(
            generatedId = true
    )
    private int id;
    @DatabaseField(
            columnName = "uid"
    )
    private String uid;
    @DatabaseField(
            columnName = "myuid"
    )
    private String myuid;
    @DatabaseField(
            columnName = "messageID"
    )
    private String messageID;
    /**
     * The text, or the image URL for picture messages.
     */
    @DatabaseField(
            columnName = "message"
    )
    private String message;
    /**
     * An ExtraEntity as JSON for the message types that carry one.
     */
    @DatabaseField(
            columnName = "extra"
    )
    private String extra;
    /**
     * 1 for a message this account sent, 0 for one it received.
     */
    @DatabaseField(
            columnName = "chatType"
    )
    private int chatType;
    @DatabaseField(
            columnName = "ltime"
    )
    private long ltime;
    /**
     * 0 sent, 1 failed, 2 sending.
     */
    @DatabaseField(
            columnName = "sendState"
    )
    private int sendState;
    /**
     * 0 unread, 1 read.
     */
    @DatabaseField(
            columnName = "readState"
    )
    private int readState;

    public int getId() {
        return this.id;
    }

    public String getUid() {
        return this.uid;
    }

    public String getMessageID() {
        return this.messageID;
    }

    public String getMessage() {
        return this.message;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getChatType() {
        return this.chatType;
    }

    public long getLtime() {
        return this.ltime;
    }

    public int getSendState() {
        return this.sendState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setLtime(long ltime) {
        this.ltime = ltime;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
