/*
 * One row of the invite detail list: the invited user's sourceid, nickname and portrait, plus the
 * row's value, score and createdAt time. There are no setters or constructor arguments, so every
 * field is filled by field access, as a JSON parser does.
 */
package com.weltatra.yizhiliao.entity;

/**
 * categoryId 0 is a registration, anything else a recharge of value. pid is the paging cursor.
 */
public class InviteDetailEntity {
    private int pid;
    private String sourceid;
    private String nickname;
    private String portrait;
    private int categoryId;
    private int value;
    private int score;
    private long createdAt;

    public int getPid() {
        return this.pid;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public int getValue() {
        return this.value;
    }

    public int getScore() {
        return this.score;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }
}
