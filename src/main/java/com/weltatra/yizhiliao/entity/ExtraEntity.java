package com.weltatra.yizhiliao.entity;

/**
 * What a stored chat message carries beside its text, kept as JSON in ChatRecord.extra:
 * the message type and its image, media JSON or event.
 */
public class ExtraEntity {
    private int messageType;
    private String extra;

    public ExtraEntity(int messageType) {
        this.messageType = messageType;
    }

    public ExtraEntity(int messageType, String extra) {
        this.messageType = messageType;
        this.extra = extra;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getExtra() {
        return this.extra;
    }
}
