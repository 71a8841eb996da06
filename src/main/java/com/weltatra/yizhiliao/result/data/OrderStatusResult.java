package com.weltatra.yizhiliao.result.data;

/**
 * status 1 means the order is paid.
 */
public class OrderStatusResult {
    private long oid;
    private int status;

    public long getOid() {
        return this.oid;
    }

    public int getStatus() {
        return this.status;
    }
}
