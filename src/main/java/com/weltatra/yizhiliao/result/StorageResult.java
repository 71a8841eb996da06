/*
 * Reply envelope whose data is one AliyunKey object, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.AliyunKey;

public class StorageResult extends BaseResult {
    private AliyunKey data;

    public AliyunKey getData() {
        return this.data;
    }
}
