package com.weltatra.yizhiliao.result.data;

import java.io.Serializable;

/**
 * The RTC token for a call: key is the channel token, deposit the balance after the charge and
 * sustain the seconds it pays for.
 */
public class JoinKey implements Serializable {
    private String key;
    private String expireAt;
    private int deposit;
    private int sustain;

    public String getKey() {
        return this.key;
    }

    public String getExpireAt() {
        return this.expireAt;
    }

    public int getDeposit() {
        return this.deposit;
    }

    public int getSustain() {
        return this.sustain;
    }
}
