/*
 * Serializable record for one leaderboard row: user id, diamond count, nickname, portrait and
 * ranking. Each value has a getter and a setter that store it unchanged.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

public class LeaderboardArr implements Serializable {
    private int diamonds;
    private String nickname;
    private String portrait;
    private int ranking;
    private int userId;

    public int getDiamonds() {
        return this.diamonds;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getRanking() {
        return this.ranking;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds one line of debug text and puts the string fields in single quotes. A null nickname
     * prints as nickname='null', so userId=7 with diamonds=120 gives LeaderboardArr{userId=7,
     * diamonds=120, nickname='null', ...}.
     */
    public String toString() {
        return "LeaderboardArr{userId=" + this.userId + ", diamonds=" + this.diamonds + ", nickname='" + this.nickname + '\'' + ", portrait='" + this.portrait + '\'' + ", ranking=" + this.ranking + '}';
    }
}
