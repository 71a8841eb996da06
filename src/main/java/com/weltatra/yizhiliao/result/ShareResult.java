/*
 * Reply envelope whose nested data holds a single code string, read as getData().getCode().
 */
package com.weltatra.yizhiliao.result;

public class ShareResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return this.code;
        }
    }
}
