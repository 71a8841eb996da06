/*
 * Reply envelope whose nested data holds a list of SimpleBroadcaster entries, reached as
 * getData().getBroadcasters().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.SimpleBroadcaster;

import java.util.List;

public class SimpleInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<SimpleBroadcaster> broadcasters;

        public List<SimpleBroadcaster> getBroadcasters() {
            return this.broadcasters;
        }
    }
}
