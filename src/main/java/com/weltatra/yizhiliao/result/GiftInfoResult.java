/*
 * Reply envelope whose data is one Gifts object, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.Gifts;

public class GiftInfoResult extends BaseResult {
    private Gifts data;

    public Gifts getData() {
        return this.data;
    }
}
