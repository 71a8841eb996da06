package com.weltatra.yizhiliao.entity;

/**
 * cid is the store subscription id; price is in cents.
 */
public class Subscribe {
    private String cid;
    private int price;

    public String getCid() {
        return this.cid;
    }

    public int getPrice() {
        return this.price;
    }
}
