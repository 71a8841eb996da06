/*
 * A robot chat message: its text, sender id and creation time as a string, with read-only getters.
 */
package com.weltatra.yizhiliao.entity;

public class RobotMessage {
    private String text;
    private String createdAt;
    private String senderId;

    public String getText() {
        return this.text;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getSenderId() {
        return this.senderId;
    }
}
