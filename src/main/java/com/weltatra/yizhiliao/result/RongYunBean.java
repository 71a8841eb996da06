/*
 * Reply envelope whose nested data holds one token string, read as getData().getToken().
 */
package com.weltatra.yizhiliao.result;

public class RongYunBean extends BaseResult {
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
