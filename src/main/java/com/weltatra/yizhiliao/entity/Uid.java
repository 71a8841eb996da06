/*
 * Mutable holder for a deposit amount, an order id string, a long time value and a uid. The
 * getters and setters do no conversion or validation.
 */
package com.weltatra.yizhiliao.entity;

public class Uid {
    private int deposit;
    private String orderid;
    /**
     * Held as a long, so it can take values beyond the int range used by the other fields.
     */
    private long time;
    private int uid;
    public int getDeposit() {
        return this.deposit;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public long getTime() {
        return this.time;
    }

    public int getUid() {
        return this.uid;
    }
    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
