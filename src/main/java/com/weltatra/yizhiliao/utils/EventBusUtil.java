/*
 * Wraps an integer event type in a new YLEvent and posts it, or any given YLEvent, to the default
 * greenrobot EventBus.
 */
package com.weltatra.yizhiliao.utils;

import com.weltatra.yizhiliao.model.YLEvent;

public class EventBusUtil {


    //发送YLEvent
    public static void postEventType(int eventType) {

        YLEvent event = new YLEvent();
        event.setEventType(eventType);
        postEvent(event);
    }


    public static void postEvent(YLEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

}
