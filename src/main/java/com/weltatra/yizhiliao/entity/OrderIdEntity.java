/*
 * Order record holding a total fee, a uid and a nested PayInfo that carries only a url. payInfo is
 * null until setPayInfo is called, so getPayInfo().getUrl() throws NullPointerException on an
 * unset order.
 */
package com.weltatra.yizhiliao.entity;

public class OrderIdEntity {
    private PayInfo payInfo;
    private int totalFee;
    private int uid;

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public int getTotalFee() {
        return this.totalFee;
    }

    public int getUid() {
        return this.uid;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * A static nested class, so a PayInfo can be created on its own without an OrderIdEntity.
     */
    public static class PayInfo {
        private String url;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
