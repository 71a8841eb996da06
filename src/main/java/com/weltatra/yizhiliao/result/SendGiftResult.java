package com.weltatra.yizhiliao.result;

/**
 * uid is the id of the gift log; deposit the sender's balance after the gift.
 */
public class SendGiftResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private int uid;
        private int deposit;
        private long time;

        public int getUid() {
            return this.uid;
        }

        public int getDeposit() {
            return this.deposit;
        }

        public long getTime() {
            return this.time;
        }
    }
}
