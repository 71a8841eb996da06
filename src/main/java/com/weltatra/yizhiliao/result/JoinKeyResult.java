/*
 * Reply envelope whose data is one JoinKey, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.result.data.JoinKey;

public class JoinKeyResult extends BaseResult {
    private JoinKey data;

    public JoinKey getData() {
        return this.data;
    }
}
