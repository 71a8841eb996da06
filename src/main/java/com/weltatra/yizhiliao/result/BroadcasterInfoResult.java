/*
 * Reply envelope whose data is a single Broadcaster, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.Broadcaster;

public class BroadcasterInfoResult extends BaseResult {
    private Broadcaster data;

    public Broadcaster getData() {
        return this.data;
    }
}
