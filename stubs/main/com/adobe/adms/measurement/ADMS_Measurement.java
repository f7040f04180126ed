// Stand-in for the Adobe (Omniture) AppMeasurement class of the same name: only the members that
// TrackingHelper calls. It keeps the variables so that they read back; nothing is sent anywhere.
// With debug logging on, each tracked event is written to the log, as the SDK's debug mode does.
package com.adobe.adms.measurement;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.Log;

/**
 * One shared measurement object holding props, the channel and the app state.
 */
public class ADMS_Measurement {
    private static final ADMS_Measurement sInstance = new ADMS_Measurement();

    private final Map<Integer, String> mProps = new HashMap<Integer, String>();
    private String mChannel;
    private String mAppState;
    private boolean mDebugLogging;

    public static ADMS_Measurement sharedInstance(Context context) {
        return sInstance;
    }

    public static ADMS_Measurement sharedInstance() {
        return sInstance;
    }

    public void configureMeasurement(String reportSuiteId, String trackingServer) {
    }

    public void setDebugLogging(boolean debugLogging) {
        mDebugLogging = debugLogging;
    }

    public void setProp(int index, String value) {
        mProps.put(index, value);
    }

    public String getProp(int index) {
        return mProps.get(index);
    }

    public void setEvar(int index, String value) {
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getAppState() {
        return mAppState;
    }

    public void setAppState(String appState) {
        mAppState = appState;
    }

    public void clearVars() {
        mProps.clear();
        mChannel = null;
        mAppState = null;
    }

    public void trackEvents(String events) {
        if (mDebugLogging) {
            Log.d("ADMS", "trackEvents " + events + " (" + mAppState + ")");
        }
    }
}
