/*
 * A gift's uid, name, icon and diamond count. Name, icon and diamonds can be changed after
 * loading, but uid has no setter, so it stays as first set.
 */
package com.weltatra.yizhiliao.entity;

public class Gifts {
    private int uid;
    private String name;
    private String icon;
    private int diamonds;

    public int getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}
