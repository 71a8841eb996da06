/*
 * Reply envelope whose nested data holds an oid and a totalFee, read through getData().
 */
package com.weltatra.yizhiliao.result;

public class VipCreaDateResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        /**
         * A long, so ids beyond the int range are kept whole.
         */
        private long oid;
        private int totalFee;

        public long getOid() {
            return this.oid;
        }

        public int getTotalFee() {
            return this.totalFee;
        }
    }
}
