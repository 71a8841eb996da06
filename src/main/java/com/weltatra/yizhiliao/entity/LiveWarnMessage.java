/*
 * Serializable wrapper that holds one Notify payload in push. Notify carries action, call id,
 * content, duration and type values with plain accessors, and push stays null until setPush is
 * called.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;

public class LiveWarnMessage implements Serializable {
    private Notify push;
    public Notify getPush() {
        return push;
    }

    public void setPush(Notify push) {
        this.push = push;
    }
    /**
     * Notify is an inner class, not a static one, so each instance belongs to an enclosing
     * LiveWarnMessage and is created as outer.new Notify(). Its fields have package access, so
     * code in this package can also read them directly.
     */
    public class Notify implements Serializable {
        int action;
        int call_id;
        String content;
        int duration;
        int type;
        public int getAction() {
            return action;
        }

        public int getCall_id() {
            return call_id;
        }

        public String getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }

        public int getType() {
            return type;
        }
        public void setAction(int action) {
            this.action = action;
        }

        public void setCall_id(int call_id) {
            this.call_id = call_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
