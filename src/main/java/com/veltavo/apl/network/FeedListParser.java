/*
 * Fetches one of several JSON feeds, chosen by a ListType, and reports the result to a
 * FeedListParserListener as a list or an error. The constructor builds the feed URL from a
 * constant template plus optional user data. For every type except SCHEDULE_LIST it also builds
 * one task whose callback turns the parsed object into the listener's payload, and start runs that
 * task. The schedule type instead chains requests: a one-item request learns the total count, then
 * pages of 200 are fetched in parallel into a shared pre-sized list, and a shared counter decides
 * when to report completion. Callers construct, may enable parallel execution, then call start.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.exceptions.NotAllowedException;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.geo.GeoObject;
import com.veltavo.apl.model.schedule.ScheduleObject;
import com.veltavo.apl.model.showlist.ShowListObject;
import com.veltavo.apl.model.videolist.Elements;
import com.veltavo.apl.model.videolist.VideoListObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

import java.util.ArrayList;
import java.util.List;

public class FeedListParser {

    /**
     * Page size for schedule requests and also the offset used to map each page's elements to list
     * indices, so changing it changes both the request and the slot positions.
     */
    private static final int NUM_SCHEDULE_ITEMS_PER_PAGE = 200;

    /**
     * Selects both the URL constant in getFeedUrl and the task built in initTask; the four video
     * list types share one task type.
     */
    public enum ListType{
        GEO_CHECK,
        VIDEO_LIST_MOST_RECENT_VIDEOS,
        VIDEO_LIST_FULL_EPISODES,
        VIDEO_LIST_SHOW_VIDEOS,
        VIDEO_LIST_SEARCH,
        SHOW_LIST_FEATURED,
        SCHEDULE_LIST,
    }

    /**
     * The completed payload is null for GEO_CHECK, a list of VideoListItemModel for the video
     * lists, the show list's objects for SHOW_LIST_FEATURED, or the schedule item list.
     */
    public interface FeedListParserListener {
        public void onFeedParsingCompleted(List feedData);
        public void onParseError(Exception e);
    }

    private WorkContext mContext = null;
    /**
     * Task created most recently; for SCHEDULE_LIST each page request replaces it, so it holds
     * only the last page started.
     */
    private JsonObjectTask mTask = null;
    private ListType mListType = null;
    private FeedListParserListener mListener = null;

    // Url format strings
    private String mUrlUserData = null;
    /**
     * Format arguments for the URL template; the second is used only when the first is also set.
     */
    private String mUrlUserData2 = null;

    // Schedule list resources
    private List<ScheduleItemModel> mScheduleItems = null;
    /**
     * Number of schedule elements written so far across all pages; completion is reported when it
     * equals the feed's total.
     */
    private int mScheduleFinishedItems = 0;

    // Flag for running tasks in parallel.
    private boolean mParallelExecution = false;

    public FeedListParser(WorkContext context, ListType type, FeedListParserListener listener){
        this(context, type, null, null, listener);
    }

    public FeedListParser(WorkContext context, ListType type, String userData, FeedListParserListener listener){
        this(context, type, userData, null, listener);
    }

    /**
     * Stores the settings and builds the task right away, so the URL is fixed at construction; for
     * SCHEDULE_LIST no task exists until start.
     */
    public FeedListParser(WorkContext context, ListType type, String userData, String userData2, FeedListParserListener listener){
        mContext = context;
        mListType = type;
        mListener = listener;
        mUrlUserData = userData;
        mUrlUserData2 = userData2;

        initTask();
    }

    /**
     * Takes effect only if called before start, because start reads the flag when it launches the
     * first task.
     */
    public void enableParallelExecution(){
        mParallelExecution = true;
    }

    public void start(){
        switch(mListType){
            case GEO_CHECK:
            case VIDEO_LIST_MOST_RECENT_VIDEOS:
            case VIDEO_LIST_FULL_EPISODES:
            case VIDEO_LIST_SHOW_VIDEOS:
            case VIDEO_LIST_SEARCH:
            case SHOW_LIST_FEATURED:
                 if(mParallelExecution)
                     mTask.startParallel();
                 else
                     mTask.start();
                 break;
            // Resetting first makes a repeated start build a new list and count rather than add to
            // the previous ones.
            case SCHEDULE_LIST:
                // Reset schedule data
                mScheduleItems = null;
                mScheduleFinishedItems = 0;
                // Start loading pages recursively
                loadSchedulePage(getFeedUrl(), 0);
                break;
        }
    }

    /**
     * Cancels only the task currently held in mTask; during a schedule load that is the last page
     * request created, not the earlier ones.
     */
    public void cancel(){
        mTask.cancel();
    }

    /**
     * Picks the template for the list type, then fills it with String.format; if only
     * mUrlUserData2 is set, neither branch runs and the template is returned unformatted.
     */
    private String getFeedUrl(){
        String feedUrl = null;

        // Parse base feed url based on list type
        switch (mListType){
            case GEO_CHECK:
                feedUrl = Constants.FEED_URL_GEO_CHECK;
                break;
            case VIDEO_LIST_MOST_RECENT_VIDEOS:
                feedUrl = Constants.FEED_URL_MOST_RECENT_VIDEOS;
                break;
            case VIDEO_LIST_FULL_EPISODES:
                feedUrl = Constants.FEED_URL_FULL_EPISODES;
                break;
            case VIDEO_LIST_SHOW_VIDEOS:
                feedUrl = Constants.FEED_URL_SHOW_VIDEOS;
                break;
            case VIDEO_LIST_SEARCH:
                feedUrl = Constants.FEED_URL_VIDEO_SEARCH;
                break;
            case SHOW_LIST_FEATURED:
                feedUrl = Constants.FEED_URL_FEATURED_SHOWS;
                break;
            case SCHEDULE_LIST:
                feedUrl = Constants.FEED_URL_SCHEDULE;
                break;
        }

        // Append any additional user data for the url string

        // Case 1: Both user data items set
        if(mUrlUserData != null && mUrlUserData2 != null){
            feedUrl = String.format(feedUrl, mUrlUserData, mUrlUserData2);
        }
        // Case 2: Only the first item set
        else if(mUrlUserData != null){
            feedUrl = String.format(feedUrl, mUrlUserData);
        }

        return feedUrl;
    }

    /**
     * SCHEDULE_LIST is skipped here because loadSchedulePage creates a fresh task for each page.
     */
    private void initTask(){
        String feedUrl = getFeedUrl();

        // Create appropriate task
        switch(mListType){
            case GEO_CHECK:
                initGeoCheckTask(feedUrl);
                break;
            case VIDEO_LIST_MOST_RECENT_VIDEOS:
            case VIDEO_LIST_FULL_EPISODES:
            case VIDEO_LIST_SHOW_VIDEOS:
            case VIDEO_LIST_SEARCH:
                initVideoListTask(feedUrl);
                break;
            case SHOW_LIST_FEATURED:
                initShowListTask(feedUrl);
                break;
            case SCHEDULE_LIST:
                break;
        }
    }

    private void initGeoCheckTask(String feedUrl){
        mTask = new GeoTask(mContext, feedUrl) {

            @Override
            protected void onFinishObject(GeoObject result) {
                // Success with a null payload is reported only when continuous is not -1 and
                // geo_filter is -1 or 0; every other combination reports a NotAllowedException.
                if(result.getContinuous() != -1 && (result.getGeo_filter() == -1 || result.getGeo_filter() == 0)){
                    mListener.onFeedParsingCompleted(null);
                }else{
                    mListener.onParseError(new NotAllowedException());
                }
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to geo check feed.");
                mListener.onParseError(getError());
            }
        };
    }

    private void initShowListTask(String feedUrl){
        mTask = new ShowListTask(mContext, feedUrl) {
            @Override
            protected void onFinishObject(ShowListObject result) {
                mListener.onFeedParsingCompleted(result.getObjects());
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to load video feed.");
                mListener.onParseError(getError());
            }
        };
    }

    private void initVideoListTask(String feedUrl){
        mTask = new VideosListTask(mContext, feedUrl) {
            @Override
            protected void onFinishObject(VideoListObject result) {
                List<VideoListItemModel> videoModels = new ArrayList<VideoListItemModel>();
                // Each element becomes a VideoListItemModel typed by its form filter; playlist
                // items also take the clip count, and their episode title is replaced by the
                // element's title.
                for(Elements el : result.getElements()){
                    VideoListItemModel.VideoListItemType type = VideoListItemModel.elementFormFilterToVideoListModelType(el.getForm_filter());
                    VideoListItemModel videoItem = new VideoListItemModel(el.getHref(),el.getThumbnail_image(), type, el.getSeries_title(), el.getEpisode_title());
                    if(type == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_PLAYLIST){
                        videoItem.setClipCount(el.getClip_count().intValue());
                        videoItem.setEpisodeTitle(el.getTitle());
                    }
                    videoModels.add(videoItem);
                    Logger.Log("FeedListParser, parsed: " + videoItem.getSeriesTitle() + ": " + videoItem.getEpisodeTitle() + ", type: " + type );
                }

                mListener.onFeedParsingCompleted(videoModels);
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to load video feed.");
                mListener.onParseError(getError());
            }
        };
    }

    /**
     * Loads one page of the schedule feed. Page 0 only fetches the total item count and
     * then starts loading all the actual pages.
     */
    private void loadSchedulePage(final String url, final int page){
        // Page 0 requests page=0&num=1 only to learn the total; page p of 1 or more requests the
        // zero-based page p-1 with 200 items. The parameters are appended with '&', continuing a
        // query already present in the base URL.
        String feedUrl = url;

        // Append feed uri
        feedUrl += "&page=" + ((page == 0) ? 0 : (page-1));
        feedUrl += "&num=" + ((page == 0) ? 1 : NUM_SCHEDULE_ITEMS_PER_PAGE);

        // Create task
        mTask = new ScheduleTask(mContext, feedUrl) {
            @Override
            protected void onFinishObject(ScheduleObject result) {
                if(page == 0){
                    // Create list and place dummy items that will be populated when loading the pages
                    if(mScheduleItems == null){
                        // Pre-sizing with placeholder models lets pages that finish in any order
                        // fill their own slots by index instead of appending.
                        mScheduleItems = new ArrayList<ScheduleItemModel>(result.getTotal());
                        for(int i = 0; i < result.getTotal(); i++)
                            mScheduleItems.add(new ScheduleItemModel());
                    }
                    // Load all pages
                    for(int i = 0; i < result.getTotal() / (float)NUM_SCHEDULE_ITEMS_PER_PAGE; i ++){
                        // The float division rounds the page count up: a total of 450 gives 2.25,
                        // so i runs 0, 1 and 2 and pages 1, 2 and 3 are requested; a total of 0
                        // requests no pages.
                        loadSchedulePage(url, i+1);
                    }
                }else{
                    // Create models from elements.
                    List<com.veltavo.apl.model.schedule.Elements> eleList = result.getElements();
                    for(int i = 0; i < eleList.size();i++){
                        final com.veltavo.apl.model.schedule.Elements ele = eleList.get(i);
                        // Page p owns the indices from (p-1)*200, so element 5 of page 3 fills
                        // slot 405; the offset assumes every page but the last holds 200 elements.
                        final ScheduleItemModel scheduleItem = mScheduleItems.get(((page - 1) * NUM_SCHEDULE_ITEMS_PER_PAGE) + i);

                        // Title fallback order is program title, then series title, then episode
                        // title. Only an empty string counts as missing here; a title absent from
                        // the feed reads as empty.
                        if(ele.getDisplay_program_title().equals("")){
                            if(ele.getSeries_title().equals("")){
                                scheduleItem.setDisplayTitle(ele.getDisplay_episode_title());
                            }else{
                                scheduleItem.setDisplayTitle(ele.getSeries_title());
                            }
                        }else{
                            scheduleItem.setDisplayTitle(ele.getDisplay_program_title());
                        }

                        scheduleItem.setSlotLength(ele.getSlot_length());
                        scheduleItem.setShowId(ele.getSeries_id());
                        scheduleItem.setGmtBroadcastDate(ele.getGmt_broadcast_date());
                        scheduleItem.setDisplayDescription(ele.getDisplay_descr());
                        scheduleItem.setParentalRating(ele.getParental_rating());

                        String episodetitle = ele.getDisplay_episode_title();
                        // Must run after setDisplayTitle, since a null or blank episode title
                        // falls back to the display title chosen above.
                        if (episodetitle == null || episodetitle.trim().equals("")) {
                            scheduleItem.setDisplayEpisodeTitle(scheduleItem.getDisplayTitle());
                        } else {
                            scheduleItem.setDisplayEpisodeTitle(episodetitle);
                        }
                    }

                    // Increment finished items
                    mScheduleFinishedItems += eleList.size();
                }

                // Checked after every response, page 0 included: with a total of 0 the counter
                // already matches, so an empty list is reported at once; otherwise the page that
                // brings the count up to the total triggers the call.
                if(mScheduleFinishedItems == result.getTotal()){
                    mListener.onFeedParsingCompleted(mScheduleItems);
                }
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to load schedule feed.");
                // Every failing page reports its own error, so one schedule load can produce
                // several onParseError calls while the other pages keep running.
                mListener.onParseError(getError());
            }
        };

        // Send task to execution queue. The first one is ordered, the rest will run in parallel.
        if(page == 0){
            if(mParallelExecution)
                mTask.startParallel();
            else
                mTask.start();
        }else{
            // Later pages run in parallel whatever the flag says, which is why completion is
            // decided by the counter and not by page order.
            mTask.startParallel();
        }
    }
}
