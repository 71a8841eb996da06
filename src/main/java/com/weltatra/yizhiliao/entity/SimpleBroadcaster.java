package com.weltatra.yizhiliao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The name and avatar of a user, from the server and cached in tb_simple_broadcaster by uid.
 */
@DatabaseTable(
        tableName = "tb_simple_broadcaster"
)
public class SimpleBroadcaster {
    /**
     * The row id, given by the database; the server does not send it.
     */
    @DatabaseField(
            generatedId = true
    )
    private int id;
    @DatabaseField(
            columnName = "uid"
    )
    private String uid;
    @DatabaseField(
            columnName = "nickname"
    )
    private String nickname;
    @DatabaseField(
            columnName = "portrait"
    )
    private String portrait;

    /**
     * ORMLite needs this no-argument constructor to build rows read back from the table.
     */
    public SimpleBroadcaster() {
    }

    public SimpleBroadcaster(Broadcaster broadcaster) {
        this.uid = broadcaster.getUid();
        this.nickname = broadcaster.getNickname();
        this.portrait = broadcaster.getPortrait();
    }

    public int getId() {
        return this.id;
    }

    public String getUid() {
        return this.uid;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
