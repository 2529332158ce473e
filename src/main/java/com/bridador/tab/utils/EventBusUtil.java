package com.bridador.tab.utils;

import com.bridador.tab.model.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts request results to the screens that listen (EventBus's default bus).
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }
}
