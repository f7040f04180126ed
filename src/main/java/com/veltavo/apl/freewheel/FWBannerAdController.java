/*
 * Shows one banner ad in a given layout, starting a remote load of the ad manager as soon as it is
 * constructed. When the load succeeds, onAdManagerLoaded configures an ad context with the server,
 * network, profile and show-specific site section. It then posts to the root layout to add a
 * display slot sized for phone or tablet, and it submits the request. The request-complete
 * listener calls onRequestComplete, which posts again to swap the slot's view into the root layout
 * and play it. The context and constants fields are set only in onAdManagerLoaded, and every later
 * step reads them.
 */
package com.veltavo.apl.freewheel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.Utils.ScreenInformation;

import tv.freewheel.ad.factories.AdManagerLoaderFactory;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class FWBannerAdController {

    /**
     * Public and mutable; start reads it on every call, so a change affects only later loads.
     */
    public static String ADMANAGER_URL = "https://adm.fwmrm.net/p/vitest-android/AdManager.fpk";

    private RelativeLayout mRootLayout;

    private IAdManagerLoader mAdManagerLoader;
    private Context mAppContext;
    private Activity mActivity;

    private IAdContext mAdContext;
    private IAdManager mAdManager;
    private IConstants mAdConstants;

    private String mSiteSectionAppendix;

    /**
     * Gives the random number passed to setSiteSection; the floor of a value in [0,1) times
     * MAX_VALUE falls between 0 and MAX_VALUE-1.
     */
    private int random() {
        return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
    }

    /**
     * Starts loading at once; the activity is kept for hooking up ad views, and the application
     * context is used for the loader.
     */
    public FWBannerAdController(Activity activity, RelativeLayout rootLayout, String siteSectionAppendix){
        mRootLayout = rootLayout;
        mActivity = activity;
        mSiteSectionAppendix = siteSectionAppendix;
        mAppContext = activity.getApplicationContext();


        start();
    }

    public void start(){
        Logger.Log("FWBannerAdController.start()");
        mAdManagerLoader = AdManagerLoaderFactory.getInstance(mAppContext);

        // A Handler built without a Looper binds to the calling thread's looper, so start, and
        // therefore the constructor, must run on a thread that has one. The load result arrives as
        // the boolean "success" in the message's Bundle.
        Handler onAdManagerLoadedHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Logger.Log("onAdManagerLoadedHandler");

                Bundle data = msg.getData();
                boolean success = data.getBoolean("success");

                if (success) {
                    onAdManagerLoaded();
                } else {
                    // On failure nothing else is done, and the root layout keeps its current
                    // children.
                    Logger.LogError("Failed to load AdManager");
                }
            }
        };

        // Load in a remote HTTPS ADM
        mAdManagerLoader.loadAdManager(ADMANAGER_URL, onAdManagerLoadedHandler);
    }

    /**
     * Builds a pipe-separated fallback list in which 728x90 is always last and each wider
     * supported width that fits is put in front. For example, 900 gives "768,90|728,90" and 1200
     * gives "1024,90|768,90|728,90", while 500 still gives "728,90".
     */
    private String getSupportedSize(int adWidth) {
        int supportedSizesW[] = {728, 768, 1024};
        int supportedSizesH[] = {90, 90, 90};
        String fallback = Integer.toString(supportedSizesW[0]) + "," + Integer.toString(supportedSizesH[0]);

        // Starts at index 1 because index 0 is already the fallback, and widths ascend, so the
        // widest fitting size ends up first.
        for (int i = 1; i < supportedSizesW.length; i += 1) {
            int width = supportedSizesW[i];
            if (adWidth >= width) {
                fallback = String.format("%d,%d|%s", width, supportedSizesH[i], fallback);
            }
        }

        return fallback;
    }

    protected void onAdManagerLoaded() {
        mAdManager = mAdManagerLoader.newAdManager();
        // If no manager is created, only an error is logged, and no context or request is made.
        if (mAdManager == null) {
            Logger.LogError("Failed to initialize AdManager");
        } else {
            /** set the ad server URL */
            mAdManager.setServer(Constants.FW_ADS_URL);

            /** set the network id */
            mAdManager.setNetwork(Constants.FW_NETWORK_ID);

            /** create an ad context */
            mAdContext = mAdManager.newContext();

            /** get constant pool from ad context */
            mAdConstants = mAdContext.getConstants();

            /** set profile */
            mAdContext.setProfile(Constants.FW_PROFILE, null, null, null);

            /** set the site section that this request should use */
            mAdContext.setSiteSection(Constants.FW_SITE_SECTION_ID + mSiteSectionAppendix, random(), 0, mAdConstants.ID_TYPE_CUSTOM(), Constants.FW_FALLBACK_ID);

            mAdContext.addKeyValue("_fw_fss", "_fw_search");

                        /* define where we will add our ad */
            mRootLayout.post(new Runnable() {
                @Override
                public void run() {
                    final int adDisplayWidth;
                    final int adDisplayHeight;
                    final String adFallbackSize;

                    // Tablets use the root layout's measured size, which is read inside this
                    // posted runnable; phones always use a fixed 320x50.
                    if(ScreenInformation.isTablet(mAppContext)){
                        adDisplayWidth = mRootLayout.getWidth();
                        adDisplayHeight = mRootLayout.getHeight();
                        adFallbackSize = getSupportedSize(adDisplayWidth);
                    }
                    else{
                        adDisplayWidth = 320;
                        adDisplayHeight = 50;
                        adFallbackSize = "320,50";
                    }
                    // The slot's size string puts the display size before the fallbacks, so a
                    // tablet of 800x90 sends "800,90|768,90|728,90".
                    Logger.Log("ad size: " + adDisplayWidth + ":" + adDisplayHeight);
                    Logger.Log("ad fallback: " + adFallbackSize);

                    /** add the non-temporal display slot with its size and fallback sizes */
                    mAdContext.addSiteSectionNonTemporalSlot(Constants.FW_CUSTOM_ID, null, adDisplayWidth, adDisplayHeight, null, false, null, null,
                            mAdConstants.SLOT_OPTION_INITIAL_AD_STAND_ALONE(), adDisplayWidth + "," + adDisplayHeight + "|" + adFallbackSize);

                    /** set the current activity to be used to hookup the view */
                    mAdContext.setActivity(mActivity);

                    /** register necessary event handlers */
                    IEventListener onRequestCompleteListener = new IEventListener() {
                        @Override
                        public void run(IEvent event) {
                            onRequestComplete(event);
                        }
                    };
                    // The listener is registered before the request is submitted below, so it is
                    // in place when completion is reported.
                    mAdContext.addEventListener(mAdConstants.EVENT_REQUEST_COMPLETE(), onRequestCompleteListener);

                    /** submit the request to ad server with a timeout in seconds,
                     * this is the maximum amount of time that the SDK will wait for the request to finish. */
                    mAdContext.submitRequest(10.0);
                }
            });

        }
    }

    public void onRequestComplete(IEvent event) {
        Logger.Log("onRequestComplete: request completed. site section non-temporal slots: " + mAdContext.getSiteSectionNonTemporalSlots().size());
        // Uses the same custom id the slot was added with; a null result means no slot for it, and
        // the layout is then left as it was.
        final ISlot nslot = mAdContext.getSlotByCustomId(Constants.FW_CUSTOM_ID);

        if (nslot != null) {
            mRootLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout adLayout = (RelativeLayout) nslot.getBase();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Clears the root layout first, so only the new ad is shown and a repeated
                    // completion does not stack ads.
                    mRootLayout.removeAllViews();
                    mRootLayout.addView(adLayout, lp);
                    // Playback is started only after the slot's view is attached to the layout.
                    nslot.play();
                }
            });
        }
    }
}
