/*
 * Fetches the geo region feed as plain text and passes the raw string to a listener, or reports
 * failure with no details. The request starts in the constructor, so creating the object is enough
 * to run it.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.TextTask;

public class GeoCodeFetcher {

    public interface GeoFetcherListener {
        public void onCompleted(String geoCode);
        public void onError();
    }

    private WorkContext mContext = null;
    private TextTask mTask = null;
    private GeoFetcherListener mListener = null;

    /**
     * Uses the path query geo region feed to retrieve the GEO Region string and returns it via callback.
     */
    public GeoCodeFetcher(WorkContext context, GeoFetcherListener listener) {
        mContext = context;
        mListener = listener;

        startTask();
    }

    private void startTask() {
        mTask = new TextTask(mContext, Constants.FEED_URL_GEO_REGION_QUERY) {

            @Override
            protected void onFinishText(String text) {
                // The response text is passed on as received; nothing is parsed or trimmed here.
                mListener.onCompleted(text);
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to fetch the geo region.");
                mListener.onError();
            }
        };

        mTask.start();
    }

}
