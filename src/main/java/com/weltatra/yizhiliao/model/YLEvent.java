/*
 * Plain holder for an event type code and two untyped payload objects, set by constructors or
 * setters and read back through getters.
 */
package com.weltatra.yizhiliao.model;

public class YLEvent {
    public static final String TAG = "YLEvent";
    /**
     * Values for eventType; the default constructor leaves it 0, which matches neither.
     */
    public static final int EVENT_REPORT_ADJUST = 1;
    public static final int EVENT_UPDATE_AVATAR = 2;
    private int eventType;
    /**
     * Payloads carry no type, so the reader must cast them to whatever the sender stored.
     */
    private Object object;
    private Object object2;

    public YLEvent(){

    }
    public YLEvent(int eventType){
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getObject() {
        return object;
    }

    public Object getObject2() {
        return object2;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setObject2(Object object2) {
        this.object2 = object2;
    }
}
