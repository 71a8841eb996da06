/*
 * Reply envelope whose nested data carries a list of User entries and a list of BannersEntity
 * banners. Both are reached through getData() and read independently.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.User;

import java.util.List;

public class OnlineResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<User> users;
        private List<BannersEntity> banners;

        public List<User> getUsers() {
            return this.users;
        }

        public List<BannersEntity> getBanners() {
            return this.banners;
        }
    }
}
