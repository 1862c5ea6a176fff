// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): what the app tells it is
// kept in memory and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as handed over; value is 0 for events sent without one. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes;
            this.value = value;
        }
    }

    /** Events in the order they were told. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    /** Session and page calls in the order they were told, e.g. "onPageStart SettingActivity". */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        log.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log.add("onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        log.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log.add("onPageEnd " + page);
    }

    public static void updateOnlineConfig(Context context) {
        log.add("updateOnlineConfig");
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, new HashMap<String, String>(), 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(new Event(eventId, attributes, value));
    }
}
