/*
 * ORMLite-mapped row for the tb_video_virtual table that stores a uid, myUid, received time and
 * url under a generated id. No constructor is declared, so Java's implicit no-argument constructor
 * is the one ORMLite uses to build instances from rows.
 */
package com.weltatra.yizhiliao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
        tableName = "tb_video_virtual"
)
public class VideoVirtualMessage {
    /**
     * Assigned by the database when the row is created, and 0 before that.
     */
    @DatabaseField(
            generatedId = true
    )
    private int id;
    /**
     * defaultValue sets the column default to 0 in the table definition, while a new Java object
     * still holds null in this String until setUid runs.
     */
    @DatabaseField(
            columnName = "uid",
            defaultValue = "0"
    )
    private String uid;
    @DatabaseField(
            columnName = "myUid",
            defaultValue = "0"
    )
    private String myUid;
    /**
     * A primitive long, so it is never null in Java and starts at 0 even before the database
     * default applies.
     */
    @DatabaseField(
            columnName = "receivedTime",
            defaultValue = "0"
    )
    private long receivedTime;
    @DatabaseField(
            columnName = "url"
    )
    private String url;

    public int getId() {
        return this.id;
    }

    public String getMyUid() {
        return this.myUid;
    }

    public long getReceivedTime() {
        return this.receivedTime;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
