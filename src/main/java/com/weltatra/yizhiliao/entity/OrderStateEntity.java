/*
 * Mutable holder for an order's diamonds, referee, status and uid, all ints that default to 0 and
 * are stored by their setters without any checks.
 */
package com.weltatra.yizhiliao.entity;

public class OrderStateEntity {
    private int diamonds;
    private int referee;
    private int status;
    private int uid;
    public int getDiamonds() {
        return this.diamonds;
    }

    public int getReferee() {
        return this.referee;
    }

    public int getStatus() {
        return this.status;
    }

    public int getUid() {
        return this.uid;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setReferee(int referee) {
        this.referee = referee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
