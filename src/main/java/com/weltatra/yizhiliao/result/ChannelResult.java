/*
 * Reply envelope whose nested data holds one channel string, read as getData().getChannel().
 */
package com.weltatra.yizhiliao.result;

public class ChannelResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private String channel;

        public String getChannel() {
            return this.channel;
        }
    }
}
