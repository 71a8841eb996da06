/*
 * Login reply envelope whose nested data bean holds the session credentials, the messaging tokens
 * and profile fields. The RongCloud token sits one level deeper, inside rcToken.
 */
package com.weltatra.yizhiliao.result;

/**
 * Login reply: the session appkey, the RTM and RongCloud tokens and the basic profile.
 */
public class ApiKeyResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private String appkey;
        private String uid;
        private String RTMToken;
        /**
         * The RongCloud token arrives as an object with its own token field rather than a plain
         * string, so it is read as getRcToken().getToken().
         */
        private RcTokenBean rcToken;
        private String nickname;
        private String portrait;
        private String jpushAlias;
        /**
         * A primitive boolean, so a reply that leaves it out reads as false.
         */
        private boolean newCreated;
        /**
         * A token kept apart from appkey, RTMToken and rcToken; this class does not say which
         * service uses it.
         */
        private String token;

        public String getAppkey() {
            return this.appkey;
        }

        public String getUid() {
            return this.uid;
        }

        public String getRTMToken() {
            return this.RTMToken;
        }

        public RcTokenBean getRcToken() {
            return this.rcToken;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getPortrait() {
            return this.portrait;
        }

        public String getJpushAlias() {
            return this.jpushAlias;
        }

        public boolean isNewCreated() {
            return this.newCreated;
        }

        public String getToken() {
            return this.token;
        }

        public static class RcTokenBean {
            private String token;

            public String getToken() {
                return this.token;
            }
        }
    }
}
