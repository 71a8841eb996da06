package com.weltatra.yizhiliao.result;

/**
 * uid is the order id; payInfo.url, when set, is the page that takes the payment.
 */
public class CreateOrderResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private long uid;
        private int totalFee;
        private PayInfoBean payInfo;

        public long getUid() {
            return this.uid;
        }

        public int getTotalFee() {
            return this.totalFee;
        }

        public PayInfoBean getPayInfo() {
            return this.payInfo;
        }

        public static class PayInfoBean {
            private String url;

            public String getUrl() {
                return this.url;
            }
        }
    }
}
