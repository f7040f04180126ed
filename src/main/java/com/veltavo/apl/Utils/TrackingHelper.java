package com.veltavo.apl.Utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Helper class for Google Analytics and Omniture tracking.
 */
public class TrackingHelper
{
	/**
	 * The instance stays null until configureAppMeasurement runs and is set back to null by
	 * release(); every Google Analytics call checks it first and is skipped while it is null.
	 */
	private static GoogleAnalytics mGAInstance = null;

	private static String mGAID = null;

	private static String mOsVersion;

	private static String mAppVersion;


	// called at start to setup the GA profile and Omniture measurement.
	public static void configureAppMeasurement(Activity hostActivity)
	{
		// Google Analytics initialization
		// before creating ADMS_Measurement
		mGAInstance = GoogleAnalytics.getInstance(hostActivity);

		// Must come after the Google Analytics instance is created, as the comment above it
		// requires.
		ADMS_Measurement appMeasurement = ADMS_Measurement.sharedInstance(hostActivity);

		mGAInstance.setDebug(false);

		// Omniture and Adobe Mobile Services initialization
		appMeasurement.configureMeasurement(Constants.OMNITURE_TRACKING_RSID, Constants.OMNITURE_TRACKING_SERVER);
		// The same id is used to look up the tracker in every later call and in release(), so they
		// all share one tracker.
		mGAID = Constants.GOOGLE_ANALYTICS_ID;


		// Dynamic data preparation
		// OS Version
		mOsVersion = System.getProperty("os.version") + " (API v" + Build.VERSION.SDK_INT + ")";

		// Application name and version
		PackageInfo pInfo;
		// Default used when the package lookup fails; on success the package's versionName
		// replaces it.
		String appVersion = "1.0";
		try {
			PackageManager pkgMgr = hostActivity.getPackageManager();
			pInfo = pkgMgr.getPackageInfo(hostActivity.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mAppVersion = appVersion;

		// END OF INITIALIZATION PART


		appMeasurement.setDebugLogging(true);
	}

	//
	// OMNITURE TRACKING HELPERS SECTION
	//
	private static void omnitureSetGlobalProperties(ADMS_Measurement appMeasurement)
	{
		// Attach OS version and application version and name to every tracking call by Omniture
		appMeasurement.setProp(7, mOsVersion);
		// The prop values copied into eVars below are read back from the measurement object, so
		// callers must set props 1, 3, 6 and 27 and the channel and app state before calling this.
		appMeasurement.setProp(8, mAppVersion);
		appMeasurement.setProp(49, Constants.OMNITURE_APP_NAME);
		// Each eVar copies a prop already set, e.g. eVar 2 gets the app name just stored in prop
		// 49.
		appMeasurement.setEvar(2, appMeasurement.getProp(49));
		appMeasurement.setEvar(3, appMeasurement.getProp(1));
		appMeasurement.setEvar(5, appMeasurement.getProp(3));
		appMeasurement.setEvar(7, appMeasurement.getProp(7));
		appMeasurement.setEvar(11, appMeasurement.getChannel());
		appMeasurement.setEvar(18, appMeasurement.getProp(6));
		appMeasurement.setEvar(23, appMeasurement.getProp(27));

		// Set state property global for all screen tracking calls
		appMeasurement.setEvar(33, appMeasurement.getAppState());
	}


	//
	// LIFECYCLE TRACKING SECTION
	//
	public static void release()
	{
		// Safe to call more than once or before configuration; later tracking calls skip Google
		// Analytics until it is configured again.
		if (mGAInstance != null)
		{
			mGAInstance.closeTracker(mGAInstance.getTracker(mGAID));
			mGAInstance = null;
		}
	}


	//
	// HELPER TRACKING METHODS
	//
	private static void sendViewAndDimensions(String series, String page, String show, String episode)
	{
		// Does nothing before configureAppMeasurement or after release().
		if (mGAInstance != null)
		{
			Tracker tracker = mGAInstance.getTracker(mGAID);
			// Dimensions 1, 3 and 4 are always set, so a null show or episode clears the earlier
			// screen's value. Dimension 2 is set only when its argument is non-null.
			tracker.setCustomDimension(1, series);

			if (page != null)
			{
				tracker.setCustomDimension(2, page);
			}

			tracker.setCustomDimension(3, show);
			tracker.setCustomDimension(4, episode);

			// The series name doubles as the Google Analytics view name.
			tracker.sendView(series);
		}
	}


	/**
	 * Sends a "Video" category event with the clip title as label; skipped while Google Analytics
	 * is not configured.
	 */
	private static void videoEvent(String action, String clipTitle)
	{
		if (mGAInstance != null)
		{
			Tracker tracker = mGAInstance.getTracker(mGAID);
			tracker.sendEvent("Video", action, clipTitle, null);
		}
	}


	/**
	 * Unlike the Google Analytics helpers this does not check configuration; it uses the shared
	 * instance set up in configureAppMeasurement.
	 */
	private static void omnitureVideoEvent(String eventName, String videoTitle)
	{
		// Create an ADB object
		ADMS_Measurement appMeasurement = ADMS_Measurement.sharedInstance();

		// Clears operating variables
		appMeasurement.clearVars();

		// Primary attributes
		appMeasurement.setProp(27, videoTitle); // registers 'Clip Name' eVar for attribution

		// Add measurement tracking code for view details call
		String screenName = String.format("Video - \"%s\"", videoTitle);
		// Same screen-name format as screenViewVideoPlayer, e.g. title Foo gives: Video - "Foo".
		appMeasurement.setAppState(screenName);

		// Set property channel
		appMeasurement.setChannel("Videos");

		// Set global properties
		omnitureSetGlobalProperties(appMeasurement);

		// track event with predefined event name
		appMeasurement.trackEvents(eventName);
	}


	/**
	 * Label rules: only series gives "series"; null series gives ""; otherwise "series : video",
	 * which prints "null" when video is null and series is set.
	 */
	public static void shareEvent(String series, String video)
	{
		if (mGAInstance != null)
		{
			Tracker tracker = mGAInstance.getTracker(mGAID);
			String label = "";

			if (video == null && series != null)
			{
				label = series;
			}
			else if (series == null)
			{
				label = "";
			}
			else
			{
				label = String.format("%s : %s", series, video);
			}

			tracker.sendEvent("Social Throwback", "social-share", label, null);
		}
	}


	/**
	 * Clears the previous call's variables first so no props leak from one screen to the next,
	 * then sends every screen view as event4.
	 */
	private static void omnitureScreenViewWithScreenName(String name, String category)
	{
		// Create an ADB object
		ADMS_Measurement appMeasurement = ADMS_Measurement.sharedInstance();

		// Clears operating variables
		appMeasurement.clearVars();

		// Add screen name tracking for your application's screen
		appMeasurement.setAppState(name);

		// Set property channel
		appMeasurement.setChannel(category);

		omnitureSetGlobalProperties(appMeasurement);

		appMeasurement.trackEvents("event4");
	}

	//
	// TRACKING CODE SECTION ITSELF
	//

	public static void screenViewLaunchScreen()
	{
		// The Google Analytics view is sent without a page dimension; Omniture sends this screen
		// as event5 rather than event4.
		sendViewAndDimensions("Launch Page", null, null, null);

		// Create an ADB object
		ADMS_Measurement appMeasurement = ADMS_Measurement.sharedInstance();

		// Clears operating variables
		appMeasurement.clearVars();

		// Set property channel
		appMeasurement.setChannel("Launch Page");

		// Add screen name tracking for your application's screen
		appMeasurement.setAppState("Launch Page");

		// Set global properties
		omnitureSetGlobalProperties(appMeasurement);

		// track event with predefined event name
		appMeasurement.trackEvents("event5");
	}


	/**
	 * The Omniture part is also gated on Google Analytics being configured, so no search is
	 * tracked at all before configuration.
	 */
	public static void eventSearchWithPhrase(String searchPhrase)
	{
		if (mGAInstance != null)
		{
			Tracker tracker = mGAInstance.getTracker(mGAID);

			// Create an ADB object
			ADMS_Measurement appMeasurement = ADMS_Measurement.sharedInstance();

			// Clears operating variables
			appMeasurement.clearVars();

			// Set property channel
			appMeasurement.setChannel("Search");

			// Add screen name tracking for your application's screen
			appMeasurement.setAppState("Search");

			// Prop 6 must be set before the global properties so that eVar 18 picks up the search
			// phrase.
			appMeasurement.setProp(6, searchPhrase);

			// Set global properties
			omnitureSetGlobalProperties(appMeasurement);

			tracker.sendEvent("Search", "search", searchPhrase, null);
			appMeasurement.trackEvents("event10");
		}
	}


	public static void screenViewFeaturedScreen()
	{
		sendViewAndDimensions("Featured", "Featured Page", null, null);
		omnitureScreenViewWithScreenName("Featured Page", "Featured");
	}


	public static void screenViewShowsView()
	{
		sendViewAndDimensions("Shows", "Shows Page", null, null);
		omnitureScreenViewWithScreenName("Shows Page", "Shows");
	}


	public static void screenViewScheduleView()
	{
		sendViewAndDimensions("TV Schedule", "TV Schedule All", null, null);
		omnitureScreenViewWithScreenName("TV Schedule All", "TV Schedule");
	}


	public static void screenViewVideosView()
	{
		sendViewAndDimensions("Videos", "Videos Home", null, null);
		omnitureScreenViewWithScreenName("Videos Home", "Videos");
	}


	public static void screenViewVideoPlayer(String showName, String videoTitle)
	{
		sendViewAndDimensions("Videos", "Video", showName, videoTitle);
		// The title is embedded in quotes so it matches the app state used by omnitureVideoEvent.
		omnitureScreenViewWithScreenName(String.format("Video - \"%s\"", videoTitle), "Videos");
	}


	public static void screenViewFavoritesView()
	{
		sendViewAndDimensions("Favorites", "Favorites Page", null, null);
		omnitureScreenViewWithScreenName("Favorites Page", "Favorites");
	}


	public static void screenViewRelatedVideosView()
	{
		sendViewAndDimensions("Videos", "Related Videos", null, null);
		omnitureScreenViewWithScreenName("Related Videos", "Videos");
	}


	public static void screenViewShowDetailsViewForShowWithName(String showName)
	{
		sendViewAndDimensions("Shows", "Show", showName, null);
		omnitureScreenViewWithScreenName(String.format("Show Details - \"%s\"", showName), "Shows");
	}


	public static void eventVideoAdStartedWithVideoTitle(String videoTitle)
	{
		videoEvent("ad-start", videoTitle);
		// Each video action maps to a fixed Omniture event: ad start 22, ad complete 23, clip
		// start 24, clip complete 25.
		omnitureVideoEvent("event22", videoTitle);
	}


	public static void eventVideoAdCompleteWithVideoTitle(String videoTitle)
	{
		videoEvent("ad-complete", videoTitle);
		omnitureVideoEvent("event23", videoTitle);
	}


	public static void eventVideoStartWithVideoTitle(String videoTitle)
	{
		videoEvent("clip-start", videoTitle);
		omnitureVideoEvent("event24", videoTitle);
	}


	public static void eventVideoFinishedWithVideoTitle(String videoTitle)
	{
		videoEvent("clip-complete", videoTitle);
		omnitureVideoEvent("event25", videoTitle);
	}
}
