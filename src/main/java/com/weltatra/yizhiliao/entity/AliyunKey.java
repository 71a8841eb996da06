/*
 * Holds what an OSS upload needs: the endpoint, the bucket, a path, and a key, secret and token.
 * Every value, including expire, is kept as text, and the class has getters only.
 */
package com.weltatra.yizhiliao.entity;

/**
 * Temporary OSS credentials. expire "-1" means uploads are stopped.
 */
public class AliyunKey {
    private String endpoint;
    private String bucket;
    private String expire;
    private String path;
    private String key;
    private String secret;
    private String token;

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getBucket() {
        return this.bucket;
    }

    public String getExpire() {
        return this.expire;
    }

    public String getPath() {
        return this.path;
    }

    public String getKey() {
        return this.key;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getToken() {
        return this.token;
    }
}
