/*
 * Read-only game-play result: a winning flag, gid and giftLogId, with getters only and no setters.
 */
package com.weltatra.yizhiliao.entity;

public class GamePlay {
    private boolean isWinning;
    private int gid;
    private int giftLogId;

    public boolean isIsWinning() {
        return this.isWinning;
    }

    public int getGid() {
        return this.gid;
    }

    public int getGiftLogId() {
        return this.giftLogId;
    }
}
