package com.weltatra.yizhiliao.entity;

import com.weltatra.yizhiliao.result.BaseResult;

/**
 * End of a call: the coins of the call and of its gifts, and the call time as shown.
 */
public class JoinEndModel extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private int video;
        private int gift;
        private String callTime;

        public int getVideo() {
            return this.video;
        }

        public int getGift() {
            return this.gift;
        }

        public String getCallTime() {
            return this.callTime;
        }
    }
}
