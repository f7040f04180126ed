package com.veltavo.apl.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.TypedValue;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.InternetInformation;
import com.veltavo.apl.Utils.InternetStatus;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.adapters.IScheduleModelDataAdapter;
import com.veltavo.apl.application.DiscoveryApplication;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.network.FeedListParser;

import fi.brivevo.androidutilslib.util.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class handling loading of the data to feed to an adapter
 * If user is online data is tried to fetch from server
 * If user is offline data is tried to fetch from cache
 * If the data is present in the cache and it is not expired, it is loaded from there
 * If there is no connection all cached data is loaded even if it is expired
 *
 */
public class ModelDataProvider
{
    /**
     * The minimal amount of required free space
     */
    private static final int MINIMAL_FREE_SPACE = 100 * 1024 * 1024; // 100 Mb

    private static final String PREF_FILE_NAME = "discovery-model-data-cache";             /**< Name for the shared preferences */
    private static final String FEATURED_MODEL_DATA_NAME = "featured";                     /**< Name for the featured data */
    private static final String VIDEO_LIST_MODEL_DATA_NAME = "videolist";                  /**< Name for the video list data */
    private static final String SHOW_VIDEOS_MODEL_DATA_NAME = "show";                      /**< Name for the show videos data */
    private static final String SCHEDULED_MODEL_DATA_NAME = "scheduled";                   /**< Name for the scheduled data */

    private String mDataName = null;                                            /**< Name for the model data list currently in use */
    private String mDataTimestampKey = null;                                    /**< Key for checking current timestamp for the data list */
    private String mDataCountKey = null;                                        /**< Key for checking current item count for the data list */
    private String mUrlUserData = null;                                         /**< Url for feeds which can be user specific */

    private IModelDataAdapter mAdapter = null;                                  /**< Data adapter */
    private SharedPreferences mModelDataInfo = null;                            /**< Preferences for the data */
    private int mDataExpirationTime = Constants.DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS; /**< Default file expiration */
    private FeedListParser.ListType mFeedType;                                  /**< Type of the feed list */
    private FeedListParser mParser = null;                                      /**< Parser for fetching model data */
    private boolean mIsFinished = false;                                        /**< Status whether data fetch has been completed */
    private boolean mParallelExecution = false;                                 /**< Should parser run in parallel mode */
    private Context mContext = null;

    public ModelDataProvider(FeedListParser.ListType type, String dataName, String urlUserData, IModelDataAdapter adapter, Context context) {
        mAdapter = adapter;
        mContext = context;
        mFeedType = type;
        mUrlUserData = urlUserData;

        if (mFeedType == FeedListParser.ListType.VIDEO_LIST_FULL_EPISODES ||
            mFeedType == FeedListParser.ListType.VIDEO_LIST_MOST_RECENT_VIDEOS) {
            mDataName = VIDEO_LIST_MODEL_DATA_NAME + "-" + dataName;
        }
        else if (mFeedType == FeedListParser.ListType.SHOW_LIST_FEATURED) {
            mDataName = FEATURED_MODEL_DATA_NAME + "-" + dataName;
        }
        else if (mFeedType == FeedListParser.ListType.SCHEDULE_LIST) {
            mDataName = SCHEDULED_MODEL_DATA_NAME + "-" + dataName;
            mDataExpirationTime = Constants.DISCOVERY_SCHEDULE_FEED_CACHE_LIFETIME_SECONDS;
        }
        else if (mFeedType == FeedListParser.ListType.VIDEO_LIST_SHOW_VIDEOS) {
            mDataName = SHOW_VIDEOS_MODEL_DATA_NAME + "-" + dataName;
        }

        // Keys for the data info
        mDataTimestampKey = mDataName + "-timestamp";
        mDataCountKey = mDataName + "-count";
        mModelDataInfo = getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

    }

    public ModelDataProvider(FeedListParser.ListType type, String dataName, IModelDataAdapter adapter, Context context) {
        this(type, dataName, null, adapter, context);
    }



    /**
     * Enables further data fetch to run in parallel mode
     */
    public void enableParallelExecution() {
        mParallelExecution = true;
    }

    /**
     * Return the status of data fetch
     * @return <code>true</code> if data has either been filled in already or there is no data
     * <code>false</code> if a data fetch is in progress
     */
    public boolean isFinished() {
        return mIsFinished;
    }

    /**
     * Util method for updating smaller feeds of the application
     * @param context
     */
    public static void prefetchSmallFeeds(Context context) {
        ModelDataProvider prefetch = new ModelDataProvider(FeedListParser.ListType.SHOW_LIST_FEATURED, "featuredshows", null, null, context);
        prefetch.startDataFetch();

        prefetch = new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_MOST_RECENT_VIDEOS, "mostrecent", null, null, context);
        prefetch.startDataFetch();

        prefetch = new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_FULL_EPISODES, "fullepisodes", null, null, context);
        prefetch.startDataFetch();
    }

    /**
     * Util method for updating schedule feed
     * @param context
     */
    public static void prefetchScheduleFeed(Context context) {
        ModelDataProvider prefetch = new ModelDataProvider(FeedListParser.ListType.SCHEDULE_LIST, "schedule", null,
                                                           null, context);
        prefetch.enableParallelExecution();
        prefetch.startDataFetch();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Starts data fetch
     */
    public void startDataFetch() {
        if (InternetInformation.isOnline(getContext())) {
            loadDataWhileOnline();
        }
        else {
            loadDataWhileOffline();
        }
    }

    /**
     * Cancel possible data fetch and parse task
     */
    public void cancelDataFetch() {
        if (mParser != null) {
            mParser.cancel();
            mIsFinished = false;
        }
    }

    /**
     * Loads data from the cache if it is still valid, otherwise from the server
     */
    private void loadDataWhileOnline() {
        if (mAdapter != null || isDataTimestampInvalid() || isDataExpired()) {
            final List cachedList = loadModelData();
            if (cachedList == null || isDataExpired()) {
                mParser = new FeedListParser(DiscoveryApplication.instance.getWorkContext(), mFeedType, mUrlUserData, new FeedListParser.FeedListParserListener() {
                    @Override
                    public void onFeedParsingCompleted(List list) {
                        if (list == null || list.size() == 0) {
                            if (cachedList != null && cachedList.size() > 0) {
                                setData(cachedList);
                            }
                            else {
                                InternetStatus.setOffline(getContext());
                            }

                            mIsFinished = true;
                        }
                        else {
                            if (mFeedType == FeedListParser.ListType.SCHEDULE_LIST) {
                                doScheduleChecks(list);
                            }
                            setData(list);
                            saveModelData(list);

                            mIsFinished = true;
                            InternetStatus.setOnline();
                        }
                    }

                    @Override
                    public void onParseError(Exception ex) {
                        if (cachedList != null && cachedList.size() > 0) {
                            setData(cachedList);
                        }
                        else {
                            InternetStatus.setOffline(getContext());
                        }

                        mIsFinished = true;
                    }
                });
                if (mParallelExecution) {
                    mParser.enableParallelExecution();
                }
                mParser.start();
            }
            else {
                // Cached list is not expired => set data from the cached list
                setData(cachedList);
                mIsFinished = true;
            }
        }
    }

    private static List<ScheduleItemModel> mSavedScheduleList = new ArrayList<ScheduleItemModel>();

    private static Map<Integer, Time> mSavedShowAirDatesMap = new HashMap<Integer, Time>();

    /**
     * Creates a map, which corresponds show unique id with it's nearest air time. Filters out past airings
     *  @param scheduleItemModels
     *            List that contains ScheduleItemModels
     * @return nearest air date map
     */
    private Map<Integer, Time> populateShowAirDatesMap(List<ScheduleItemModel> scheduleItemModels) {

        Map<Integer, Time> showAirDatesMap = null;

        if(!mSavedShowAirDatesMap.isEmpty() && isDataExpired() == false){
            showAirDatesMap = mSavedShowAirDatesMap;
        }
        else {
            if(scheduleItemModels != null && !scheduleItemModels.isEmpty()){
                showAirDatesMap = new HashMap<Integer, Time>();
                Time currentTime = ScheduleDateUtils.getCurrentTime();

                for(int i = 0; i < scheduleItemModels.size(); i++){
                    ScheduleItemModel scheduleItem = scheduleItemModels.get(i);
                    Time showTime = ScheduleDateUtils.parseGmtTime(scheduleItem.getGmtBroadcastDate());
                    Integer key;
                    try{
                        key = Integer.parseInt(scheduleItem.getShowId());
                    }catch(NumberFormatException exc){
                        continue;
                    }

                    // Find the nearest upcoming air dates for the shows from the schedule
                    // We insert the show air date, if there is no previous value for the show (map.get == null) or
                    // if the air date is before previous air date for this id
                    if(showAirDatesMap.get(key) == null || showTime.before(showAirDatesMap.get(key))){
                        if(showTime.after(currentTime)){
                            showAirDatesMap.put(key, showTime);
                        }
                    }
                }

                mSavedShowAirDatesMap = showAirDatesMap;
            }

        }

        return showAirDatesMap;
    }


    /**
     *Method which is called for a freshly parsed schedule feed. Fills gaps and padding in the schedule
     * and calculates the cumulative times of the items
     * @param scheduleItemModels parsed schedule items
     */
    private void doScheduleChecks(List<ScheduleItemModel> scheduleItemModels){

        processTimes(scheduleItemModels);

        // After times are processed correctly, calculate the cumulative times
        calculateCumulativeTimes(scheduleItemModels);

    }


    /**
     *Method for creating a no content available item, which is used when there is a gap between
     * the end and start times
     * @param previous end time of the previous schedulemodel
     * @param i current value of the index of the for loop
     * @param startTime start time of the current schedulemodel
     * @return
     */
    private ScheduleItemModel createNoContentAvailableItem(Time previous, int i, Time startTime) {
        ScheduleItemModel nullModel = new ScheduleItemModel();

        nullModel.setDisplayDescription(getContext().getResources().getString(R.string.schedule_view_no_information_available));
        nullModel.setDisplayEpisodeTitle(getContext().getResources().getString(R.string.schedule_view_no_information_available));
        nullModel.setDisplayTitle(getContext().getResources().getString(R.string.schedule_view_no_information_available));
        nullModel.setParentalRating("");
        nullModel.setShowId("");
        nullModel.setSlotLength((startTime.toMillis(false) - previous.toMillis(false)) / (1000 * 60));
        nullModel.setGmtBroadcastDate(previous.format3339(false));
        return nullModel;
    }

    /**
     *Method for creating a footer item, which is used when adding the correct offset for the items on the horizontal scroller
     * @param previous start time of the footer item
     * @param i current value of the idex of the for loop
     * @param startTime end time of the footer item
     * @return
     */
    private ScheduleItemModel createFooterItem(Time previous, int i, Time startTime) {
        ScheduleItemModel nullModel = new ScheduleItemModel();

        nullModel.setDisplayDescription("");
        nullModel.setDisplayEpisodeTitle("");
        nullModel.setDisplayTitle("");
        nullModel.setParentalRating("");
        nullModel.setShowId("");
        nullModel.setSlotLength((startTime.toMillis(false) - previous.toMillis(false)) / (1000 * 60));
        nullModel.setGmtBroadcastDate(previous.format3339(false));
        nullModel.setFooter(true);
        return nullModel;
    }


    /**
     *Method for calculating the merged cumulative addititve time from times of the respective parts
     * @param scheduleItemModels
     */
    private void calculateCumulativeTimes(List<ScheduleItemModel> scheduleItemModels) {
        Time firstTime = ScheduleDateUtils.parseGmtTime(scheduleItemModels.get(0).getGmtBroadcastDate());
        int cumulativeTime = (firstTime.minute);

        for(ScheduleItemModel scm : scheduleItemModels) {
            scm.setMinutesFromFirst(cumulativeTime);
            if(cumulativeTime % 60 != 0){
                int offsetInPixels = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                      Constants.SCHEDULE_SP_PER_MINUTE * (cumulativeTime % 60), getContext().getResources().getDisplayMetrics()));
                scm.setPixelDifferenceFromLastHour(offsetInPixels);
            }
            cumulativeTime += scm.getSlotLength().intValue();
        }
    }


    /**
     *Method which is used for processing times for the schedule feed. In tablets, we add three hours in
     * prefix and postfix for displaying. In phones, no prefix or postfix is added.
     *
     * Also process gap between two consecutive items and if there is a gap between them,
     *  it adds a No information available
     *  @param list Schedulemodel displayed by the model provider (e.g. video list)
     */
    private void processTimes(List<ScheduleItemModel> list){
        if(!list.isEmpty()){
            Time previous = ScheduleDateUtils.parseGmtTime(list.get(0).getGmtBroadcastDate());
            if(ScreenInformation.isTablet(getContext())){
                Time headerTime = new Time(previous);
                headerTime.minute -= Constants.SCHEDULE_FOOTER_MINUTES;
                headerTime.normalize(false);
                ScheduleItemModel footerItem = createFooterItem(headerTime, 0, previous);
                list.add(0, footerItem);
            }

            for(int i = 0; i < list.size(); i++) {

                ScheduleItemModel scm = list.get(i);
                Time startTime = ScheduleDateUtils.parseGmtTime(scm.getGmtBroadcastDate());
                if(startTime.after(previous)){
                    ScheduleItemModel nullModel = createNoContentAvailableItem(previous, i,startTime);
                    list.add(i, nullModel);
                    i++;
                }
                previous = startTime;
                previous.minute += scm.getSlotLength().intValue();
                previous.normalize(false);
            }

            if(ScreenInformation.isTablet(getContext())){
                Time footerTime = new Time(previous);
                footerTime.minute += Constants.SCHEDULE_FOOTER_MINUTES;
                footerTime.normalize(false);
                ScheduleItemModel footerItem = createFooterItem(previous, list.size(), footerTime);
                list.add(list.size(), footerItem);
            }
        }
    }

    /**
     * Loads data from the cache
     */
    private void loadDataWhileOffline() {
        if (mAdapter != null) {
            List cachedList = loadModelData();
            if (cachedList != null) {
                setData(cachedList);
                mIsFinished = true;
            }
            else {
                mIsFinished = true;
            }
        }
    }

    /**
     * Sets data to be handled and if applicable sets air dates map
     * @param list Parsed list of items
     */
    private void setData(List list) {
        if (mAdapter != null) {
            mAdapter.setModelList(list);
        }

        if (mFeedType == FeedListParser.ListType.SCHEDULE_LIST) {
            Map<Integer, Time> airDatesMap = populateShowAirDatesMap(list);
            if(mAdapter instanceof IScheduleModelDataAdapter)
            ((IScheduleModelDataAdapter)mAdapter).setShowAirDatesMap(airDatesMap);
        }

    }

    /**
     * Checks that the situation of data timestamp
     * @return <code>true</code> if the timestamp situation is invalid
     *         <code>false</code> if the situation is not invalid
     */
    private boolean isDataTimestampInvalid()  {
        long timestamp = mModelDataInfo.getLong(mDataTimestampKey, 0);
        long currentTime = DateTime.getCurrentTime();
        if (timestamp == 0 || timestamp > currentTime) {
            // NOTE: It seems that saved data timestamp is bigger than current time
            // No data or invalid data
            return true;
        }
        return false;
    }

    /**
     * Checks that current data is not expired
     * @return
     */
    private boolean isDataExpired() {
        long timestamp = mModelDataInfo.getLong(mDataTimestampKey, 0);
        long currentTime = DateTime.getCurrentTime();
        if (currentTime > timestamp + mDataExpirationTime) {
            return true;
        }
        return false;
    }

    /**
     * Loads model data from the cache file described by the shared preferences
     *
     * @return Loaded model list
     */
    @SuppressWarnings({"all" })
    private List loadModelData() {

        if (isDataTimestampInvalid()) {
            return null;
        }

        long count = mModelDataInfo.getLong(mDataCountKey, 0);
        File saveDir = getInputFile();
        List list = null;
        Object item = null;
        FileInputStream inputStream = null;

        if (isDataTimestampInvalid() || count <= 0 || saveDir == null) {
            // No data available
            removeSavedModelData();
            return null;
        }

        if (mFeedType == FeedListParser.ListType.VIDEO_LIST_FULL_EPISODES ||
            mFeedType == FeedListParser.ListType.VIDEO_LIST_MOST_RECENT_VIDEOS ||
            mFeedType == FeedListParser.ListType.VIDEO_LIST_SHOW_VIDEOS) {
            list = new ArrayList();
        }
        else if (mFeedType == FeedListParser.ListType.SHOW_LIST_FEATURED) {
            list = new ArrayList<Object>();
        }
        else if (mFeedType == FeedListParser.ListType.SCHEDULE_LIST) {
            if(!mSavedScheduleList.isEmpty() && isDataExpired() == false){
                return mSavedScheduleList;
            }
            else list = new ArrayList<Object>();
        }

        try {
            // Reading objects from file
            inputStream = new FileInputStream(saveDir);
            ObjectInputStream in = new ObjectInputStream(inputStream);
            for(int i = 0; i < count; i++) {
                item = in.readObject();
                list.add(item);
            }
            inputStream.close();
        }catch (Exception e) {
            // Remove data
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException closeError) {
            }
            removeSavedModelData();
            return null;
        }

        if(mFeedType == FeedListParser.ListType.SCHEDULE_LIST){
            mSavedScheduleList = (List<ScheduleItemModel>) list;
        }

        return list;
    }

    /**
     * Saves list into a cache file and its info into shared preferences
     * @param list List to save
     */
    private void saveModelData(List list) {
        FileOutputStream outputStream = null;

        if (list == null || list.size() == 0) {
            // Nothing to save to file
            return;
        }

        if(mFeedType == FeedListParser.ListType.SCHEDULE_LIST){
            mSavedScheduleList = list;
        }

        // Removes previous data
        removeSavedModelData();

        File saveDir = getSaveDirectory();

        if (saveDir == null) {
            // No suitable place for saving found
            return;
        }

        SharedPreferences.Editor editor = mModelDataInfo.edit();
        DateTime.getCurrentTime();
        editor.putLong(mDataTimestampKey, DateTime.getCurrentTime());
        editor.putLong(mDataCountKey, list.size());
        editor.commit();

        String filename = contructFileName(saveDir,mDataName);
        try
        {
            // Writing objects to file
            outputStream = new FileOutputStream(filename);
            ObjectOutputStream out = new ObjectOutputStream(outputStream);
            for(int i = 0; i < list.size(); i++) {
                out.writeObject(list.get(i));
            }
            out.flush();
            out.close();
        }catch(Exception e){
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException closeError) {
            }
            editor.remove(mDataTimestampKey);
            editor.remove(mDataCountKey);
            editor.commit();
            // The file name is an absolute path, so delete it directly
            new File(filename).delete();
        }

    }

    /**
     * Removes all saved model data
     */
    private void removeSavedModelData() {
        mModelDataInfo.getLong(mDataTimestampKey, 0);
        mModelDataInfo.getLong(mDataCountKey, 0);

        SharedPreferences.Editor editor = mModelDataInfo.edit();
        editor.remove(mDataTimestampKey);
        editor.remove(mDataCountKey);
        editor.commit();

        File internalCacheDir = getContext().getCacheDir();
        File internalCacheFile = getCacheFile(internalCacheDir);

        File externalCacheDir = getContext().getExternalCacheDir();
        File externalCacheFile = getCacheFile(externalCacheDir);

        // Delete all traces of cached model data
        if (internalCacheDir != null && internalCacheDir.canWrite() && internalCacheFile != null) {
            internalCacheFile.delete();
        }
        if (externalCacheDir != null && externalCacheDir.canWrite() && externalCacheFile != null) {
            externalCacheFile.delete();
        }
    }

    private File getCacheFile(File cacheDir) {
        File cacheFile = null;

        if (cacheDir != null) {
            String filename = contructFileName(cacheDir, mDataName);
            cacheFile = new File(filename);
            if (!cacheFile.exists()) {
                cacheFile = null;
            }
         }

        return cacheFile;
    }

    /**
     * Returns the input file for reading saved data
     *
     * @return File for reading data, null if file is not available
     */
    private File getInputFile() {
        File internalCacheDir = getContext().getCacheDir();
        File internalCacheFile = getCacheFile(internalCacheDir);

        File externalCacheDir = getContext().getExternalCacheDir();
        File externalCacheFile = getCacheFile(externalCacheDir);

        File inputFile = null;

        if (internalCacheDir != null && internalCacheDir.canRead() && internalCacheFile != null) {
            // Use internal cache as input file if it exists
            inputFile = internalCacheFile;
        }
        else if (externalCacheDir != null && externalCacheDir.canRead() && externalCacheFile != null) {
            // Use external cache as input only if internal doesn't exists
            inputFile = externalCacheFile;
        }

        return inputFile;
    }

    /**
     * Returns the save directory for the data
     *
     * @return Directory to contain the data, null if directory is not available
     */
    private File  getSaveDirectory() {
        File internalCacheDir = getContext().getCacheDir();
        File externalCacheDir = getContext().getExternalCacheDir();

        File saveDir = null;

        if (internalCacheDir != null && internalCacheDir.canWrite() &&
                internalCacheDir.getFreeSpace() > MINIMAL_FREE_SPACE) {
            // Use internal cache as save directory if enough free space is available
            saveDir = internalCacheDir;
        }
        else if (externalCacheDir != null && externalCacheDir.canWrite() &&
                externalCacheDir.getFreeSpace() > MINIMAL_FREE_SPACE) {
            // Use external cache as save directory if enough free space is available
            saveDir = externalCacheDir;
        }

        return saveDir;
    }

    /**
     * Constructs filename for the data
     * @param saveDir Save directory
     * @param fileName Name for the file
     * @return file path
     */
    private String contructFileName(File saveDir, String fileName) {
        return saveDir.getAbsolutePath() + "/" + mDataName;
    }

}
