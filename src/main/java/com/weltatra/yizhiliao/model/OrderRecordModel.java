/*
 * ORMLite entity mapping one purchase order to a row of tb_order, with a getter and setter for
 * each stored column except the key. id is a generated primary key that ORMLite fills on insert;
 * it has no accessor here, and toString lists every field but id.
 */
package com.weltatra.yizhiliao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_order")
public class OrderRecordModel {

    /**
     * generatedId lets ORMLite assign the key on create; a newly built object holds 0 until it is
     * inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Order id kept apart from the generated key; nothing in this class requires it to be unique,
     * so the same oid can appear in several rows.
     */
    @DatabaseField(columnName = "oid")
    private long oid;

    @DatabaseField(columnName = "createTime")
    private long createTime;

    @DatabaseField(columnName = "account")
    private int account;

    @DatabaseField(columnName = "productId")
    private String productId;

    @DatabaseField(columnName = "currency")
    private String currency;

    @DatabaseField(columnName = "channelType")
    private String channelType;

    /**
     * payType is an int here while channelType is a String, whereas PayMentModel stores both as
     * ints.
     */
    @DatabaseField(columnName = "payType")
    private int payType;

    public int getAccount() {
        return account;
    }

    public String getChannelType() {
        return channelType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getOid() {
        return oid;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "OrderRecordModel{" +
                "oid=" + oid +
                ", createTime=" + createTime +
                ", account=" + account +
                ", productId='" + productId + '\'' +
                ", currency='" + currency + '\'' +
                ", channelType='" + channelType + '\'' +
                ", payType=" + payType +
                '}';
    }
}
