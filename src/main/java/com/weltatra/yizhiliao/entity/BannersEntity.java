package com.weltatra.yizhiliao.entity;

/**
 * target 0 opens link in a web view; any other value is an in-app link.
 */
public class BannersEntity {
    private String cover;
    private String link;
    private int target;

    public String getCover() {
        return this.cover;
    }

    public String getLink() {
        return this.link;
    }

    public int getTarget() {
        return this.target;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
