/*
 * Application subclass that, on process start, publishes itself in a static field, overwrites the
 * utility library's cache and log-tag defaults with app constants, and then starts a geo code
 * lookup. The lookup's result is kept in a static string that other code can read.
 */
package com.veltavo.apl.application;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.network.GeoCodeFetcher;

import fi.brivevo.androidutilslib.application.WorkApplication;
import fi.brivevo.androidutilslib.config.AndroidUtilsLibConfig;

public class DiscoveryApplication extends WorkApplication {

    public static DiscoveryApplication instance = null;
    public static String geoRegion = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        setCacheParams();
        // Runs after the cache settings are written, so that order is kept within onCreate.
        fetchGeoCode();

    }

    public void fetchGeoCode(){
        new GeoCodeFetcher(getWorkContext(), new GeoCodeFetcher.GeoFetcherListener() {
            @Override
            public void onError() {
                //not much to do here
            }

            @Override
            public void onCompleted(String result) {
                // geoRegion stays an empty string until this callback runs, and onError leaves it
                // unchanged, so readers must handle the empty value.
                geoRegion = result;
            }
        });
    }

    private void setCacheParams(){
        // These assign static library defaults, so they apply to the whole process and not only to
        // this application object.
        AndroidUtilsLibConfig.Cache.DEFAULT_DISK_CACHE_SIZE = Constants.DISCOVERY_DEFAULT_DISK_CACHE_SIZE;
        AndroidUtilsLibConfig.Cache.DEFAULT_CACHE_LIFETIME_SECONDS = Constants.DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS;

        AndroidUtilsLibConfig.Cache.Bitmap.DEFAULT_BITMAP_CACHE_SIZE = Constants.DISCOVERY_DEFAULT_BITMAP_CACHE_SIZE;
        AndroidUtilsLibConfig.Cache.Bitmap.DEFAULT_MAX_BITMAP_SIZE = Constants.DISCOVERY_DEFAULT_MAX_CACHED_BITMAP_SIZE;

        AndroidUtilsLibConfig.Task.DEFAULT_LOG_TAG = Logger.TAG;
    }

}
