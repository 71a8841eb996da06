/*
 * Serializable chat message record: an id, content and timestamp from the constructor, plus event,
 * request, image, type, isRongCloud and extend set afterwards. The three constants name event
 * values, and toString dumps every field for logging.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

public class MessageBase implements Serializable {

    /**
     * Fixed values for the event field. setEvent accepts any string, so nothing forces event to be
     * one of these three.
     */
    public final static String EVENT_CALL_END = "call-end";
    public final static String EVENT_GIFT = "gift";
    public final static String EVENT_RECHARGE = "recharge";

    private String messageID;
    private String content;
    private long time;
    private String event;
    private String request;
    private String image;
    private int type;
    /**
     * Held as a String, not a boolean, and stored exactly as passed.
     */
    private String isRongCloud;
    private String extend;

    /**
     * This is the only constructor, so Java supplies no no-argument one. event, request, image,
     * isRongCloud and extend start as null, and type starts as 0, until their setters run.
     */
    public MessageBase(String messageID, String content, long time) {
        this.messageID = messageID;
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return this.content;
    }

    public String getEvent() {
        return this.event;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getImage() {
        return this.image;
    }

    public String getIsRongCloud() {
        return this.isRongCloud;
    }

    public String getMessageID() {
        return this.messageID;
    }

    public String getRequest() {
        return this.request;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsRongCloud(String isRongCloud) {
        this.isRongCloud = isRongCloud;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Quotes each String field and leaves time and type bare. A message built as ("m1", "hi", 5)
     * with nothing else set prints event='null' and type=0.
     */
    public String toString() {
        return "MessageBase{messageID='" + this.messageID + '\'' + ", content='" + this.content + '\'' + ", time=" + this.time + ", event='" + this.event + '\'' + ", request='" + this.request + '\'' + ", image='" + this.image + '\'' + ", type=" + this.type + ", isRongCloud='" + this.isRongCloud + '\'' + ", extend='" + this.extend + '\'' + '}';
    }
}
