/*
 * One call price entry. Broadcaster.charge points to an entry by its uid, and the class is
 * Serializable because Broadcaster, which holds a list of these, is.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

public class Charges implements Serializable {
    private int uid;
    private String name;
    private String value;

    public int getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
