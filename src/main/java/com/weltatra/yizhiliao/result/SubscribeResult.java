/*
 * Reply envelope whose nested data lists Subscribe entries under commodities, reached as
 * getData().getCommodities().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.Subscribe;

import java.util.List;

public class SubscribeResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<Subscribe> commodities;

        public List<Subscribe> getCommodities() {
            return this.commodities;
        }
    }
}
