/*
 * Reply envelope whose nested data pairs a list of MatchBroadcaster entries with a list of
 * Charges. The two lists are kept separate, and nothing here ties them to each other by index.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.Charges;
import com.weltatra.yizhiliao.entity.MatchBroadcaster;

import java.util.List;

public class MatchResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<MatchBroadcaster> broadcasters;
        private List<Charges> charges;

        public List<MatchBroadcaster> getBroadcasters() {
            return this.broadcasters;
        }

        public List<Charges> getCharges() {
            return this.charges;
        }
    }
}
