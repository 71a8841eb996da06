/*
 * Mutable holder for a channel and a sound string plus a sender id and a type int. Each value is
 * read and written through a plain getter and setter, which store exactly what they are given with
 * no checks.
 */
package com.weltatra.yizhiliao.entity;

public class JpushEntity{
    private String channel;
    private int senderId;
    private String sound;
    private int type;
    public String getChannel() {
        return this.channel;
    }

    public int getSenderId() {
        return this.senderId;
    }
    public String getSound() {
        return this.sound;
    }

    public int getType() {
        return this.type;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
    public void setType(int type) {
        this.type = type;
    }
}
