/*
 * A call-records response: besides what BaseResult holds, data wraps the list of records. Each
 * record names the other user, the call's direction and length, and when it was made.
 */
package com.weltatra.yizhiliao.entity;

import com.weltatra.yizhiliao.result.BaseResult;

import java.util.List;

/**
 * Call records; role 1 is an outgoing call, time its length in seconds.
 */
public class RecordsEntity extends BaseResult {
    /**
     * Stays null if the response has no data object, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return this.records;
        }

        public static class RecordsBean {
            private int userId;
            private String nickname;
            private String portrait;
            private int role;
            /**
             * Whole seconds, for example 125 for a call of 2 minutes 5 seconds.
             */
            private int time;
            /**
             * Kept as the server's string, unlike the long createdAt of invite rows, so it is
             * shown or parsed exactly as sent.
             */
            private String createdAt;

            public int getUserId() {
                return this.userId;
            }

            public String getNickname() {
                return this.nickname;
            }

            public String getPortrait() {
                return this.portrait;
            }

            public int getRole() {
                return this.role;
            }

            public int getTime() {
                return this.time;
            }

            public String getCreatedAt() {
                return this.createdAt;
            }
        }
    }
}
