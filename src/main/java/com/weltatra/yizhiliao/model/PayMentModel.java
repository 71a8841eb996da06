/*
 * Plain data holder for one payment option: its display name, icon path, type codes, outside flag
 * and the list of Commodities offered through it. Values are filled through the setters and read
 * back through the getters, and toString lists most of them for logging.
 */
package com.weltatra.yizhiliao.model;

import com.weltatra.yizhiliao.entity.Commodities;

import java.util.List;

public class PayMentModel {

    private String paymentName;

    private String payIconPath;

    private int payType;

    private int channelType;

    private int outside;

    /**
     * The list is stored by reference as passed to the setter, so later changes to the caller's
     * list show here, and null stays null.
     */
    private List<Commodities> commodities;

    public int getChannelType() {
        return channelType;
    }

    public List<Commodities> getCommodities() {
        return commodities;
    }

    public int getOutside() {
        return outside;
    }

    public String getPayIconPath() {
        return payIconPath;
    }

    public int getPayType() {
        return payType;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setChannelType(int channelType) {
    }

    public void setCommodities(List<Commodities> commodities) {
        this.commodities = commodities;
    }

    public void setOutside(int outside) {
        this.outside = outside;
    }

    public void setPayIconPath(String payIconPath) {
        this.payIconPath = payIconPath;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Leaves outside out of the text.
     */
    @Override
    public String toString() {
        return "PayMentModel{" +
                "paymentName='" + paymentName + '\'' +
                ", payIconPath='" + payIconPath + '\'' +
                ", payType=" + payType +
                ", channelType=" + channelType +
                ", commodities=" + commodities +
                '}';
    }
}
