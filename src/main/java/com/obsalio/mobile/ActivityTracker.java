/*
 * Turns activity starts and stops into app open and close events. Started activities and their
 * start times sit in one map. When the map goes from empty to non-empty, the open time is stored
 * in LocalSession and EventTracker is told. When the last activity stops, the stored time is
 * zeroed and EventTracker gets the open time, the close time and the per-class totals, which then
 * start over.
 */
package com.obsalio.mobile;

import android.app.Activity;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Follows the started activities. The first start opens the app and the last stop closes it,
 * with the time spent per activity; a stop of an activity that is not started changes nothing.
 */
class ActivityTracker {

    private static ActivityTracker instance;

    private final Map<Activity, Long> started = new IdentityHashMap<Activity, Long>();
    private Map<String, ActivityTime> timeSpent = new HashMap<String, ActivityTime>();

    static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    synchronized void onActivityStarted(Activity activity) {
        long now = System.currentTimeMillis();
        if (started.isEmpty()) {
            LocalSession.getInstance(AppConfig.getContext()).put("ObsalioEvent", "APP_OPEN_TIME", now);
            EventTracker.onAppOpened();
        }
        // Restarting a started activity only replaces its start time.
        started.put(activity, now);
    }

    synchronized void onActivityStopped(Activity activity) {
        Long start = started.remove(activity);
        if (start == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String name = activity.getClass().getSimpleName();
        ActivityTime time = timeSpent.get(name);
        if (time == null) {
            time = new ActivityTime();
            timeSpent.put(name, time);
        }
        // Totals add up per simple class name, so two visits of 2000 and 3000 ms give 5000.
        time.duration += now - start;
        if (started.isEmpty()) {
            LocalSession session = LocalSession.getInstance(AppConfig.getContext());
            long openTime = EventTracker.getAppOpenTime();
            session.put("ObsalioEvent", "APP_OPEN_TIME", 0L);
            EventTracker.sendCloseAppEvent(openTime, now, timeSpent);
            timeSpent = new HashMap<String, ActivityTime>();
        }
    }
}
