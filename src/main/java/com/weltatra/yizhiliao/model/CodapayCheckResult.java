/*
 * Codapay check reply: besides BaseResult, data carries the account deposit, and getData() returns
 * null if the reply has no data.
 */
package com.weltatra.yizhiliao.model;

import com.weltatra.yizhiliao.result.BaseResult;

public class CodapayCheckResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private int deposit;

        public int getDeposit() {
            return this.deposit;
        }
    }
}
