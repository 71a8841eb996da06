/*
 * Reply envelope whose data is directly a list of MediaEntity, with no wrapper bean.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.MediaEntity;

import java.util.List;

public class MediaResult extends BaseResult {
    private List<MediaEntity> data;

    public List<MediaEntity> getData() {
        return this.data;
    }
}
