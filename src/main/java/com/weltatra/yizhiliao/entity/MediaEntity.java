/*
 * Serializable holder for one media item: cover and url strings, diamond price, duration,
 * progress, type, owner ids and three state flags. Getters and setters store values unchanged, so
 * any agreement between fields, such as pay versus locked, is left to the callers.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

public class MediaEntity implements Serializable {
    private String cover;
    private int diamonds;
    private int duration;
    private int progressBar;
    /**
     * Unlike the int type fields in the other entities here, type is a String, so it is compared
     * as text and not as a number.
     */
    private String type;
    private int uid;
    private String url;
    /**
     * userId is separate from uid. The two setters write different fields, and nothing in this
     * class keeps them equal.
     */
    private int userId;
    private boolean selected;
    private boolean pay;
    /**
     * locked starts false and canBt starts true, so a new instance reads as unlocked with canBt
     * enabled. Every field without an initializer starts at its Java default of 0, false or null.
     */
    private boolean locked = false;
    private boolean canBt = true;
    public String getCover() {
        return this.cover;
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getProgressBar() {
        return this.progressBar;
    }
    public String getType() {
        return this.type;
    }

    public int getUid() {
        return this.uid;
    }

    public String getUrl() {
        return this.url;
    }

    public int getUserId() {
        return this.userId;
    }

    public boolean isCanBt() {
        return this.canBt;
    }

    public boolean isLocked() {
        return this.locked;
    }
    public boolean isPay() {
        return this.pay;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setCanBt(boolean canBt) {
        this.canBt = canBt;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
