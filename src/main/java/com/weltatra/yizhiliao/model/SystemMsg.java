package com.weltatra.yizhiliao.model;

/**
 * A system notice: contentType 10 is an audit result, 20 a finished payment.
 */
public class SystemMsg {
    private int contentType;
    private String content;

    public int getContentType() {
        return this.contentType;
    }

    public String getContent() {
        return this.content;
    }
}
