/*
 * Reply envelope whose data carries one RTM token string, read as getData().getToken().
 */
package com.weltatra.yizhiliao.model;

import com.weltatra.yizhiliao.result.BaseResult;

public class RTMTokenModel extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return this.token;
        }
    }
}
