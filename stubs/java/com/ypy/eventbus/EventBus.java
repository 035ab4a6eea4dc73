/*
 * Stand-in for com.ypy.eventbus.EventBus, a repackaged greenrobot EventBus 2.x that is not
 * served. It hands all work on to de.greenrobot:eventbus 2.4.0 (onEvent* subscribers, sticky
 * events) and only adds a default instance of this type.
 */
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
