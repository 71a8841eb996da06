/*
 * Reply envelope whose data wraps a list of Broadcaster entries one level down, reached through
 * getData().getBroadcasters().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.Broadcaster;

import java.util.List;

public class HotResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<Broadcaster> broadcasters;

        public List<Broadcaster> getBroadcasters() {
            return this.broadcasters;
        }
    }
}
