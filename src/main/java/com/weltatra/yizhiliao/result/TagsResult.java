/*
 * Reply envelope whose nested data holds a list of Tags, reached as getData().getTags().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.result.data.Tags;

import java.util.List;

public class TagsResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<Tags> tags;

        public List<Tags> getTags() {
            return this.tags;
        }
    }
}
