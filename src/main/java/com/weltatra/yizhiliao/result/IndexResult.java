/*
 * Reply envelope that carries broadcasters and banners together. Both lists live in the nested
 * data bean, so callers go through getData() before reading either one.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.Broadcaster;

import java.util.List;

public class IndexResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<Broadcaster> broadcasters;
        private List<BannersEntity> banners;

        public List<Broadcaster> getBroadcasters() {
            return this.broadcasters;
        }

        public List<BannersEntity> getBanners() {
            return this.banners;
        }
    }
}
