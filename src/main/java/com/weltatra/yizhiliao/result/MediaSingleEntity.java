/*
 * Reply envelope whose data is a single MediaEntity rather than a list.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.MediaEntity;

public class MediaSingleEntity extends BaseResult {
    private MediaEntity data;

    public MediaEntity getData() {
        return this.data;
    }
}
