/*
 * Reply envelope whose data is one AccountFund object, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.AccountFund;

public class AccountFundResult extends BaseResult {
    private AccountFund data;

    public AccountFund getData() {
        return this.data;
    }
}
