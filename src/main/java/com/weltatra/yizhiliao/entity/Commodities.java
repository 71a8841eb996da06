/*
 * A purchasable item. Only showPrice and vipForFirstTopUp have setters, so they are the only
 * fields that can change after the object is built, and showPrice is filled in from the store's
 * price.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

/**
 * uid is the store product id; price is in cents; showPrice is filled from the store's price.
 */
public class Commodities implements Serializable {
    private String uid;
    private String name;
    private String icon;
    private String value;
    /**
     * In cents, so 499 means 4.99 in the given currency.
     */
    private int price;
    private int bonus;
    /**
     * Kept as text and not parsed here.
     */
    private String discount;
    private String currency;
    private String showPrice;
    /**
     * Has a setter, so it can be changed after parsing.
     */
    private boolean vipForFirstTopUp;

    public String getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getValue() {
        return this.value;
    }

    public int getPrice() {
        return this.price;
    }

    public int getBonus() {
        return this.bonus;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getShowPrice() {
        return this.showPrice;
    }

    public boolean isVipForFirstTopUp() {
        return this.vipForFirstTopUp;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public void setVipForFirstTopUp(boolean vipForFirstTopUp) {
        this.vipForFirstTopUp = vipForFirstTopUp;
    }
}
