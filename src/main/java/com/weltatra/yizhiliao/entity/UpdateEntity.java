/*
 * App update info: a version number, a summary, a download url and whether the update is forced.
 * It has getters only.
 */
package com.weltatra.yizhiliao.entity;

public class UpdateEntity {
    private int version;
    private String summary;
    private String url;
    private boolean force;

    public int getVersion() {
        return this.version;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isForce() {
        return this.force;
    }
}
