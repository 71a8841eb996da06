/*
 * Holds income figures as int fields. Every field has a getter and none has a setter, and the
 * units are not stated here.
 */
package com.weltatra.yizhiliao.entity;

import java.util.List;

/**
 * Income totals; month lists the totals of recent months, newest first.
 */
public class AccountFund {
    private int extractable;
    private int settled;
    private int gift;
    private int video;
    private int share;
    private int order;
    private List<MonthBean> month;

    public int getExtractable() {
        return this.extractable;
    }

    public int getSettled() {
        return this.settled;
    }

    public int getGift() {
        return this.gift;
    }

    public int getVideo() {
        return this.video;
    }

    public int getShare() {
        return this.share;
    }

    public int getOrder() {
        return this.order;
    }

    public List<MonthBean> getMonth() {
        return this.month;
    }

    /**
     * One month's total, with its date kept as text and never parsed here.
     */
    public static class MonthBean {
        private int total;
        private String date;

        public int getTotal() {
            return this.total;
        }

        public String getDate() {
            return this.date;
        }
    }
}
