/*
 * Holds app-wide keys, URLs and tunable numbers as static fields with no instance state. The final
 * fields are fixed tags and keys; most non-final fields start as defaults or null and are
 * overwritten by updateConstantsFromAppConfig once an AppConfig has been parsed. Code that reads
 * the null feed URLs before that call sees null.
 */
package com.veltavo.apl.Utils;

import android.content.Context;

import com.veltavo.apl.model.appconfig.AppConfig;

public class Constants {
    public static final String MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT_TAG";
    public static final String TIMETABLE_FRAGMENT_TAG = "TIMETABLE_FRAGMENT_TAG";
    public static final String SCHEDULE_VIDEO_INFO_FRAGMENT_TAG = "SCHEDULE_VIDEO_INFO_FRAGMENT_TAG";
    public static final String FAVORITES_FRAGMENT_TAG = "FAVORITES_FRAGMENT_TAG";

    public static final String MAIN_TOOLBAR_HIGHLIGHTED_TAB = "main_toolbar_highlighted_tab";

    public static final String DATE_FRAGMENT_TAG = "DATE_FRAGMENT_TAG";

    public static final String VIDEO_URL_EXTRA = "video_url_extra";
    public static final String VIDEO_PAYLOAD = "video_payload";
    public static final String VIDEO_EPISODE_NAME_EXTRA = "video_episode_name_extra";
    public static final String VIDEO_THUMBNAIL_URL_EXTRA = "video_thumbnail_url";


    public static final String SHOW_MODEL_EXTRA = "show_model_extra";
    public static final String SHOW_GO_TO_VIDEOS_VIEW_EXTRA = "show_go_to_videos_view_extra";
    public static final int SCHEDULE_PRIME_TIME_HOUR = 20;
    /**
     * 3 * 60 = 180 minutes.
     */
    public static final int SCHEDULE_FOOTER_MINUTES = 3 * 60;
    /**
     * At 3 sp per minute, a 180-minute footer spans 540 sp.
     */
    public static final int SCHEDULE_SP_PER_MINUTE = 3;


    //app config: true will be production
    public static final boolean APP_CONFIG_USE_PRODUCTION = true;


    public static String APP_CONFIG_URL_TEST = "https://config.media.example/configs/apl-android-dev-1.json";
    public static String APP_CONFIG_URL_PROD = "https://config.media.example/configs/apl-android-prod-1.json";

    public static String FEED_URL_GEO_REGION_QUERY = "http://geoip.media.example";
    /**
     * Has two %s placeholders, so String.format needs two arguments in this order.
     */
    public static String FEED_URL_GEO_CHECK = "http://services.media.example/videos/%s/policy?schema=policy/1&format=application/json&application=long-form&parent=media.example&locale=%s";

    /**
     * All six feed URLs stay null until updateConstantsFromAppConfig sets them.
     */
    public static String FEED_URL_MOST_RECENT_VIDEOS = null;
    public static String FEED_URL_FULL_EPISODES = null;
    public static String FEED_URL_VIDEO_SEARCH = null;
    public static String FEED_URL_SHOW_VIDEOS = null;
    public static String FEED_URL_SCHEDULE = null;
    public static String FEED_URL_FEATURED_SHOWS = null;

    public static String FEED_URL_MORE_APPS = "http://api.mws.example/api/v1/apps/app/?format=json&platform=android";
    public static String FEED_URL_PRIVACY = "http://api.mws.example/api/v1/showsites/policy/2/?format=json";

    public static String VIDEO_HREF_MATCH = "https?://(.+?)/(tv-shows/.+)";

    /**
     * One %s placeholder, filled by String.format.
     */
    public static String VIDEO_FEED_BASE_URI = "http://api.media.example/contents/%s?debug=1&schema=contents/1&format=application/json&embed=pages.body";
    /**
     * Starts with & because it is appended to the most-recent feed URL, which must already carry a
     * query string.
     */
    public static String FEED_PARAM_FULL_EPISODES = "&formFilter=fullepisode";

    public static String MORE_APPS_FEED_IGNORE_NAME = "Animal Planet";
    public static String GOOGLE_ANALYTICS_ID = null;

    /**
     * Kept unless the app config carries an omniture section.
     */
    public static String OMNITURE_TRACKING_RSID = "YOUR_OMNITURE_RSID";
    public static String OMNITURE_TRACKING_SERVER = "metrics.media.example";
    public static String OMNITURE_APP_NAME = "APL Android";

    /**
     * All of these are replaced whenever updateConstantsFromAppConfig runs, since its freewheel
     * reads are unconditional.
     */
    public static String FW_ADM_URL = "http://adm.fwmrm.net/p/YOUR_FW_PROFILE_NAME/AdManager.fpk";
    public static int FW_NETWORK_ID = 0;
    public static int FW_FALLBACK_ID = 0;
    public static String FW_ADS_URL = "http://YOUR_FW_NETWORK.v.fwmrm.net/";
    public static String FW_PROFILE = "YOUR_FW_PROFILE";
    public static String FW_SITE_SECTION_ID = "YOUR_FW_SITE_SECTION_ID";
    public static String FW_CUSTOM_ID = "nontemporal-slot-landscape";

    public static String SITE_SECTION_SHOWS = "/video";
    public static String SITE_SECTION_VIDEOS = "/video";
    public static String SITE_SECTION_FEATURED = "/video";
    public static String SITE_SECTION_SHOW = "/shows/%s";
    public static String SITE_SECTION_SCHEDULE = "/schedule";
    public static String SITE_SECTION_FAVORITES = "/favorites";


    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes, or 20 MiB.
     */
    public static int DISCOVERY_DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 20;
    /**
     * 600 seconds is ten minutes; both the schedule and app config lifetimes below are 86,400
     * seconds, one day.
     */
    public static int DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS = 600;
    public static int DISCOVERY_SCHEDULE_FEED_CACHE_LIFETIME_SECONDS = 60 * 60 * 24;
    public static int DISCOVERY_APP_CONFIG_CACHE_LIFETIME_SECONDS = 60 * 60 * 24;

    /**
     * 5 MiB; the per-bitmap limit below is 2048 * 1024 = 2,097,152 bytes, or 2 MiB.
     */
    public static int DISCOVERY_DEFAULT_BITMAP_CACHE_SIZE = 1024 * 1024 * 5;
    public static int DISCOVERY_DEFAULT_MAX_CACHED_BITMAP_SIZE = 2048 * 1024;

    /**
     * Consecutive values 0 to 6, ordered by the bitrate in each name.
     */
    public static int MP4_BITRATE_110K = 0;
    public static int MP4_BITRATE_200K = 1;
    public static int MP4_BITRATE_400K = 2;
    public static int MP4_BITRATE_600K = 3;
    public static int MP4_BITRATE_800K = 4;
    public static int MP4_BITRATE_1500K = 5;
    public static int MP4_BITRATE_3500K = 6;


    /**
     * Empty until updateConstantsFromAppConfig copies values from the config.
     */
    public static String APP_DESCRIPTION = "";
    public static String APP_ABOUT_PAGE = "";
    public static String APP_DOWNLOAD_PAGE = "";
    public static String APP_SUPPORT_EMAIL = "";

    /**
     * Overwrites the static fields from a parsed config. FEED_URL_FULL_EPISODES is built from the
     * most-recent URL, so it must be set after that one: "…?a=1" becomes
     * "…?a=1&formFilter=fullepisode". Only the omniture section is null-checked; the feed,
     * analytics and freewheel sections are read directly, so if one of them is null the call
     * throws, and fields assigned before that point keep their new values.
     */
    public static void updateConstantsFromAppConfig(AppConfig config, Context context) {
        FEED_URL_SHOW_VIDEOS = config.getFeed_sources().getVideoDetailsBaseUrl().getUrl();
        FEED_URL_FEATURED_SHOWS = config.getFeed_sources().getShows().getUrl();
        FEED_URL_MOST_RECENT_VIDEOS = config.getFeed_sources().getVideos().getUrl();
        FEED_URL_FULL_EPISODES = FEED_URL_MOST_RECENT_VIDEOS + FEED_PARAM_FULL_EPISODES;
        FEED_URL_SCHEDULE = config.getFeed_sources().getSchedules().getUrl();
        FEED_URL_VIDEO_SEARCH = config.getFeed_sources().getVideoSearch().getUrl();

        // Logs the values after the feed URLs are set; the geo query URL is never changed here.
        Logger.Log("Parsed app config: \n\n\n\n");
        Logger.Log("FEED_URL_GEO_REGION_QUERY: " + FEED_URL_GEO_REGION_QUERY);
        Logger.Log("FEED_URL_MOST_RECENT_VIDEOS: " + FEED_URL_MOST_RECENT_VIDEOS);
        Logger.Log("FEED_URL_SHOW_VIDEOS: " + FEED_URL_SHOW_VIDEOS);
        Logger.Log("FEED_URL_FEATURED_SHOWS: " + FEED_URL_FEATURED_SHOWS);
        Logger.Log("FEED_URL_FULL_EPISODES: " + FEED_URL_FULL_EPISODES);
        Logger.Log("FEED_URL_SCHEDULE: " + FEED_URL_SCHEDULE);
        Logger.Log("FEED_URL_SEARCH: " + FEED_URL_VIDEO_SEARCH);


        APP_DESCRIPTION = config.getAppDescription();
        APP_ABOUT_PAGE = config.getAboutAppPageURL();
        APP_DOWNLOAD_PAGE = config.getDownloadAppPageURL();
        APP_SUPPORT_EMAIL = config.getSupportEmailAddress();

        GOOGLE_ANALYTICS_ID = config.getGoogle_analytics().getAndroid().getProfileID();
        // When the config has no omniture section, the tracking defaults above stay in place.
        if (config.getOmniture() != null) {
            OMNITURE_TRACKING_RSID = config.getOmniture().getAndroid().getAccountID();
            OMNITURE_TRACKING_SERVER = config.getOmniture().getAndroid().getTrackingServer();
            OMNITURE_APP_NAME = config.getOmniture().getAndroid().getAppName();
        }

        FW_ADM_URL = config.getFreewheel().getAndroid().getAdManagerURL();
        // Both ids are converted with intValue() into the int fields.
        FW_FALLBACK_ID = config.getFreewheel().getAndroid().getFallbackID().intValue();
        FW_NETWORK_ID = config.getFreewheel().getAndroid().getNetworkID().intValue();
        FW_PROFILE = config.getFreewheel().getAndroid().getProfileID();
        FW_ADS_URL = config.getFreewheel().getAndroid().getServerURL();
        FW_CUSTOM_ID = config.getFreewheel().getAndroid().getCustomID();
        FW_SITE_SECTION_ID = config.getFreewheel().getAndroid().getSiteSectionID();
    }


}
