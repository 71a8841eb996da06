/*
 * Mutable holder for recharge details: amount, channel name, currency, pay type, product id,
 * remark and type. Setters store values unchanged, and no method checks that the currency and
 * amount agree.
 */
package com.weltatra.yizhiliao.entity;

public class RechargeMsgEntity {
    /**
     * amount is a double, so decimal sums are inexact. For example, 0.1 + 0.2 is stored as
     * 0.30000000000000004.
     */
    private double amount;
    private String channelName;
    private String currency;
    private int payType;
    private int productId;
    private String remark;
    private int type;

    public double getAmount() {
        return this.amount;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getCurrency() {
        return this.currency;
    }

    public int getPayType() {
        return this.payType;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getType() {
        return this.type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}
