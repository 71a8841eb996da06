/*
 * Holds one video call record: channel id, duration and an end time. Each field is a plain value
 * with a getter and a setter.
 */
package com.weltatra.yizhiliao.entity;

public class VideoCallRecordEntity {

    private int channelId;
    private int duration;
    /**
     * Held as a long, while duration is an int, so this class does no arithmetic that links the
     * two fields.
     */
    private long endedAt;
    public int getChannelId() {
        return this.channelId;
    }

    public int getDuration() {
        return this.duration;
    }

    public long getEndedAt() {
        return this.endedAt;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }
}
