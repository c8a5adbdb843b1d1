// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms:play-services-analytics),
// which is not served here. It keeps its settings and the trackers it made, and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public final List<Tracker> trackers = new ArrayList<>();
    public final List<Activity> startedActivities = new ArrayList<>();
    int dispatchPeriod;
    boolean dryRun;
    boolean appOptOut;
    int logLevel;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * The real call loads tracker settings from this XML config resource; this stub only uses the
     * resource number, as text, as the tracking id.
     */
    public Tracker newTracker(int configResId) {
        return newTracker(String.valueOf(configResId));
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public Logger getLogger() {
        return level -> logLevel = level;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        startedActivities.remove(activity);
    }
}
