/*
 * Base activity for the app's screens. On create it locks the orientation to landscape on tablets
 * and portrait otherwise. On each resume it reports the offline state through InternetStatus or,
 * when online, asks the application instance to fetch the geocode.
 */
package com.veltavo.apl.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.veltavo.apl.Utils.InternetInformation;
import com.veltavo.apl.Utils.InternetStatus;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.application.DiscoveryApplication;

import fi.brivevo.androidutilslib.activity.WorkActivity;

public class DiscoveryWorkActivity extends WorkActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenInformation.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!InternetInformation.isOnline(this)) {
            InternetStatus.setOnline();
            InternetStatus.setOffline(this);
        } else {
            DiscoveryApplication.instance.fetchGeoCode();
        }
    }
}
