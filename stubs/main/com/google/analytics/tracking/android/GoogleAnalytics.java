// Stand-in for the Google Analytics Android SDK (v2) class of the same name: only the members
// that TrackingHelper calls. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/**
 * Hands out one {@link Tracker} per tracking id (the id may be null).
 */
public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new GoogleAnalytics();
        return sInstance;
    }

    public void setDebug(boolean debug) {
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker();
            mTrackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public synchronized void closeTracker(Tracker tracker) {
        mTrackers.values().remove(tracker);
    }
}
