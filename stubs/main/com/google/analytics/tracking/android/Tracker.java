// Stand-in for the Google Analytics Android SDK (v2) class of the same name: only the members
// that TrackingHelper calls. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

/**
 * Accepts views, events and custom dimensions and drops them.
 */
public class Tracker {
    public void setCustomDimension(int index, String value) {
    }

    public void sendView(String screen) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
