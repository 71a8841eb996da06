package com.weltatra.yizhiliao.model;

/**
 * resultCode 0 means the payment was set up; txnId names it on the pay page.
 */
public class CodaPayResult {
    private InitResultBean initResult;

    public InitResultBean getInitResult() {
        return this.initResult;
    }

    public static class InitResultBean {
        private int resultCode;
        private String txnId;

        public int getResultCode() {
            return this.resultCode;
        }

        public String getTxnId() {
            return this.txnId;
        }
    }
}
