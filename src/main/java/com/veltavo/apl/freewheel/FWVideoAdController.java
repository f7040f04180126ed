package com.veltavo.apl.freewheel;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.widgets.FWVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.ad.factories.AdManagerLoaderFactory;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/** FreeWheel video ad controller
 *
 *  Plays the pre-rolls before the main video and the mid-rolls at the video's cue points.
 *  The pre-roll and mid-roll lists are populated once the ad request for the prepared video completes.
 *
 * */

public class FWVideoAdController {

    /**
     * Tolerance in milliseconds around a cue point. The timer ticks every 1000 ms, so a 2000 ms
     * window cannot be skipped during normal playback.
     */
    private static final int POSITION_DIFFERENCE_TO_PLAY_MIDROLL = 2000;

    private double mVideoDuration = 0;

    private IAdManagerLoader mFwAdmLoader = null;
    private IAdManager mFwAdm = null;
    private IAdContext mFwContext = null;
    private IConstants mFwConstants = null;

    private Activity mActivity;
    private FWVideoAdController.FWVideoAddControllerListener mListener;
    private FWVideoView mVideoView;
    private Timer mMidRollTimer = null;

    private SurfaceView mHolderView = null;

    /**
     * The preroll list is consumed from the front as each ad is played.
     */
    private List<ISlot> mFwPrerollSlots;
    private List<ISlot> mFwMidRollSlots;
    /**
     * Cue points in milliseconds after filtering. The index of each cue point is used as the index
     * of its midroll slot.
     */
    private List<Integer> mCuePoints;

    private String mVideoAssetId = "";
    private String mSiteSectionAppendix;
    private String mVideoTitle;
    private int mLastMidRollPlayPosition;
    private int mCurrentMidRollPlayPosition;

    private int random() {
        return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
    }

    public FWVideoAdController(Activity activity, FWVideoView videoView, SurfaceView holderView){
        mActivity = activity;
        mVideoView = videoView;
        mHolderView = holderView;
    }

    /**
     * Must be called when playback ends; otherwise the timer thread keeps polling the view.
     */
    public void cleanup(){
        Logger.Log("FWVideoAdController.cleanup()");
        cleanMidRollTimer();
        if(mFwContext != null){
            mFwContext.dispose();
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field still refers to a dead timer.
     * resumeMidRollTimer relies on it being non-null to create a fresh one.
     */
    public void cleanMidRollTimer(){
        if(mMidRollTimer != null){
            mMidRollTimer.cancel();
            mMidRollTimer.purge();
        }
    }

    /**
     * Only restarts the timer if one was started before, i.e. when midrolls are enabled for this
     * video.
     */
    public void resumeMidRollTimer(){
        if(mMidRollTimer != null){
            startVideoMidRollTimer();
        }
    }

    public void setListener(FWVideoAddControllerListener listener){
        mListener = listener;
    }

    /**
     * Entry point once the video is prepared: stores the ad parameters, then loads the AdManager,
     * which in turn submits the request.
     */
    public void onVideoViewPrepared(MediaPlayer player, String videoAssetId, List<Integer> cuePoints, String showName, String videoTitle){
        mSiteSectionAppendix = AdUtils.parseSiteSectionAppendixFromShowName(showName);
        mVideoTitle = videoTitle;

        mCuePoints = new ArrayList<>();
        int latestCuePoint = 0;

        for (Integer cuePoint : cuePoints){
            // Skips cue points within 10 s of the last kept one, including any before 10 s into
            // the video. For example, [5000, 12000, 18000, 30000] keeps [12000, 30000]. The list
            // is expected in ascending order.
            if((Math.abs(cuePoint - latestCuePoint) > 10000)){
                mCuePoints.add(cuePoint);
                latestCuePoint = cuePoint;
            }
        }

        mVideoAssetId = videoAssetId;
        // Integer division already truncates to whole seconds, e.g. 125999 ms gives 125.
        // Math.floor then only turns the value into a double.
        mVideoDuration = Math.floor(player.getDuration() / 1000); // round to seconds
        Logger.Log("Got video duration " + mVideoDuration);
        Logger.Log("Got video asset id: " + mVideoAssetId);

        loadAdManager();
    }

    private void loadAdManager(){
        Logger.Log("Loading AdManager");
        mFwAdmLoader = AdManagerLoaderFactory.getInstance(mActivity.getApplicationContext());

        mFwAdmLoader.loadAdManager(Constants.FW_ADM_URL, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                boolean success = data.getBoolean("success");
                if (success) {
                    Logger.Log("AdManager successfully loaded from: " + Constants.FW_ADM_URL);
                    mFwAdm = mFwAdmLoader.newAdManager();
                    mFwAdm.setServer(Constants.FW_ADS_URL);
                    mFwAdm.setNetwork(Constants.FW_NETWORK_ID);

                    submitAdRequest();
                } else {
                    Logger.Log("AdManager failed to load from: " + Constants.FW_ADM_URL);
                    // Any failure falls back to the main content, so ads never block playback.
                    playMainVideo();
                }
            }
        });
    }

    private void submitAdRequest(){
        mFwContext = mFwAdm.newContext();
        mFwConstants = mFwContext.getConstants();

        // set the profile and define the site section that this request should use
        mFwContext.setProfile(Constants.FW_PROFILE, null, null, null);
        // Each request carries a new random numeric id.
        mFwContext.setSiteSection(Constants.FW_SITE_SECTION_ID + mSiteSectionAppendix, random(), 0, mFwConstants.ID_TYPE_CUSTOM(), Constants.FW_FALLBACK_ID);

        // set video asset to be associated with the FreeWheel video
        // duration is in seconds.
        mFwContext.setVideoAsset(mVideoAssetId, mVideoDuration, null, mFwConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(), random(), 0, mFwConstants.ID_TYPE_CUSTOM(), 0, mFwConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());
        mFwContext.addKeyValue("_fw_fss", "_fw_search");

        // set current activity
        mFwContext.setActivity(mActivity);
        /**
         * register video display base for video slot,
         * it is the video view that SDK will play ads in
         */
        mFwContext.registerVideoDisplay(mHolderView);

        // register request complete callback
        mFwContext.addEventListener(mFwConstants.EVENT_REQUEST_COMPLETE(), new IEventListener() {
            @Override
            public void run(IEvent event) {
                String eType = event.getType();
                // Reads the success flag before the null check of mFwConstants below, so a missing
                // entry throws here.
                String eSuccess = event.getData().get(mFwConstants.INFO_KEY_SUCCESS()).toString();
                if (mFwConstants != null) {
                    if (mFwConstants.EVENT_REQUEST_COMPLETE().equals(eType) && Boolean.valueOf(eSuccess)) {
                        Logger.Log("Request completed successfully");
                        handleAdManagerRequestComplete();
                    } else {
                        Logger.Log("Request failed. Playing main content. Error: " + event.getData().get("message"));
                        playMainVideo();
                    }
                }
            }
        });

        // submit ad request.
        // a time out value of 3 is set
        // it is maximum amount of time that that SDK will wait for the request to be returned
        mFwContext.submitRequest(3.0);
    }

    private void handleAdManagerRequestComplete() {
        Logger.Log("Playing preroll slots");

        // The video view receives the context before any slot plays.
        mVideoView.setFWContext(mFwContext);
        // get list of preroll slots
        mFwPrerollSlots = mFwContext.getSlotsByTimePositionClass(mFwConstants.TIME_POSITION_CLASS_PREROLL());
        mFwMidRollSlots = mFwContext.getSlotsByTimePositionClass(mFwConstants.TIME_POSITION_CLASS_MIDROLL());

        logAdSlotInfo();

        // Progress through prerolls with EVENT_SLOT_ENDED events
        // Whether the slots are video ads or callout ads they should be treated the same in terms of event handling.
        mFwContext.addEventListener(mFwConstants.EVENT_SLOT_ENDED(), new IEventListener() {
            @Override
            public void run(IEvent event) {
                String completedSlotID = (String) event.getData().get(mFwConstants.INFO_KEY_CUSTOM_ID());
                ISlot completedSlot = mFwContext.getSlotByCustomId(completedSlotID);
                Logger.Log("Completed playing slot: " + completedSlotID);

                // Preroll completions chain to the next preroll; midroll completions return to the
                // main video. Each slot therefore plays alone.
                if(completedSlot.getTimePositionClass() == mFwConstants.TIME_POSITION_CLASS_PREROLL()){
                    playNextPreroll();
                }

                if(completedSlot.getTimePositionClass() == mFwConstants.TIME_POSITION_CLASS_MIDROLL()){
                    TrackingHelper.eventVideoAdCompleteWithVideoTitle(mVideoTitle);
                    resumeMainVideo();
                }
            }
        });

        // Slot playback and view changes run on the main thread. The video view is hidden so ads
        // show in the holder view.
        new Handler(mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVisibility(View.INVISIBLE);
                playNextPreroll();
            }
        });
    }

    private void logAdSlotInfo(){
        Logger.Log("preroll slots received, count: " + mFwPrerollSlots.size());
        for(ISlot preRoll : mFwPrerollSlots) {
            Logger.Log("first preroll length: " + preRoll.getTotalDuration());
        }

        Logger.Log("midroll slots received, count: " + mFwMidRollSlots.size());
        for(ISlot midRoll : mFwMidRollSlots){
            Logger.Log("first midroll length: " + midRoll.getTotalDuration());
        }
    }

    private void playNextPreroll(){
        if(mFwPrerollSlots != null){
            if(mFwPrerollSlots.size() > 0){
                // Removing from the front lets each SLOT_ENDED event advance through the list
                // until it is empty, which then starts the main video.
                ISlot nextSlot = mFwPrerollSlots.remove(0);
                Logger.Log("Playing preroll slot: " + nextSlot.getCustomId());
                nextSlot.play();
                TrackingHelper.eventVideoAdStartedWithVideoTitle(mVideoTitle);
            }
            else{
                Logger.Log("Finished all prerolls. Starting main content.");
                TrackingHelper.eventVideoAdCompleteWithVideoTitle(mVideoTitle);
                playMainVideo();
            }
        }
        else{
            playMainVideo();
        }
    }

    private void playMainVideo(){
        Logger.Log("Starting main video");
        new Handler(mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper because this can be reached from SDK or Handler
                // callbacks.
                mListener.onPreRollsCompleted();
            }
        });

        // Midroll polling only starts when there are filtered cue points.
        if(mCuePoints.size() > 0){
            startVideoMidRollTimer();
        }
    }

    private void startVideoMidRollTimer(){
        TimerTask midrollTimerTask = new TimerTask() {
            @Override
            public void run() {
                playNextMidRollIfOnCuePoint();
            }
        };

        if(mMidRollTimer != null){
            cleanMidRollTimer();
        }

        mMidRollTimer = new Timer();
        // Polls once a second on the Timer's background thread, starting one second after it is
        // scheduled.
        mMidRollTimer.schedule(midrollTimerTask, 1000, 1000);
    }

    private void resumeMainVideo(){
        Logger.Log("Resuming main video after midroll");

        new Handler(mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hands the position where the midroll started back to the listener so it can seek
                // there.
                mListener.onMidRollCompleted(mLastMidRollPlayPosition);
            }
        });
    }


    /** check if its time to play the midroll, if so start playing. we compute if the current video position is close to a cue point and if
     * the last midroll wasn't already played close to that cue point */
    private void playNextMidRollIfOnCuePoint(){

        // Runs on the timer thread; pausing and playing are posted to the main thread.
        if(shouldPlayMidRollNow()){
            new Handler(mActivity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.pause();
                    mVideoView.setVisibility(View.INVISIBLE);
                    playNextMidRoll();
                }
            });
        }
    }

    // returns true if player is at the right position to play a midroll ad
    private boolean shouldPlayMidRollNow(){
        boolean playMidRollNow = false;
        int videoPlayerPosition = mVideoView.getCurrentPosition();

        // Only checks while the main video is playing, so a paused video or one hidden during an
        // ad never triggers a midroll.
        if(mVideoView.isPlaying() && mCuePoints.size() > 0){
            int adIndex = 0;
            for(Integer cuePoint : mCuePoints){
                if(shouldPlayMidRollAdForCuePoint(videoPlayerPosition, cuePoint)){
                    mCurrentMidRollPlayPosition = videoPlayerPosition;

                    //we have an actual midroll ad for this cuepoint
                    if(mFwMidRollSlots != null && mFwMidRollSlots.size() >= adIndex+1){
                        Logger.Log("about to play midroll for cuepoint: " + cuePoint + ", current position: " + videoPlayerPosition);
                        playMidRollNow = true;
                    }
                    return playMidRollNow;
                }
                adIndex = adIndex +1;
            }
        }

        if(mCuePoints.size() > 0){
            Logger.Log("cue points: " + mCuePoints + ", current position: " + videoPlayerPosition + " mLastMidRollPosition: " + mLastMidRollPlayPosition);
        }

        // Runs only when no cue point matched, so the guard is cleared once playback has moved
        // away.
        resetLastMidRollPositionIfNeeded(videoPlayerPosition);
        return playMidRollNow;
    }

    //determines if we should play a midroll for the given cuePoint based on the given video player position
    private boolean shouldPlayMidRollAdForCuePoint(int videoPlayerPosition, int cuePoint){
        // The second condition stops the same cue point from firing again right after its midroll
        // returns near that position.
        return isVideoPositionNextToCuePoint(videoPlayerPosition, cuePoint) && !isLastMidRollPositionNextToCuePoint(cuePoint);
    }

    //based on the given video player position determines if its playing close to the given cue point
    private boolean isVideoPositionNextToCuePoint(int videoPlayerPosition, int cuePoint){
        return Math.abs(videoPlayerPosition - cuePoint) < POSITION_DIFFERENCE_TO_PLAY_MIDROLL;
    }

    //determines if the last time the midroll was played close to the given cuepoint
    private boolean isLastMidRollPositionNextToCuePoint(int cuePoint){
        return Math.abs(mLastMidRollPlayPosition - cuePoint) < POSITION_DIFFERENCE_TO_PLAY_MIDROLL;
    }

    private void resetLastMidRollPositionIfNeeded(int videoPlayerPosition){
        // Clears the guard once playback is at least 8000 ms from the last midroll position, e.g.
        // after seeking back, so that cue point can play again. A position of 0 is ignored.
        if(mLastMidRollPlayPosition != 0 && videoPlayerPosition != 0 && Math.abs(mLastMidRollPlayPosition - videoPlayerPosition) >= POSITION_DIFFERENCE_TO_PLAY_MIDROLL*4){
            Logger.Log("resetting mLastMidRollPlayPosition");
            mLastMidRollPlayPosition = 0;
        }
    }

    private void playNextMidRoll(){
        if(mFwMidRollSlots != null){
            if(mFwMidRollSlots.size() > 0){
                for(Integer cuePoint : mCuePoints){
                    if(Math.abs(cuePoint - mCurrentMidRollPlayPosition) < POSITION_DIFFERENCE_TO_PLAY_MIDROLL){
                        // Maps the cue point's index to the slot at the same index. indexOf
                        // returns the first match, so duplicate cue values resolve to the first
                        // slot.
                        ISlot nextSlot = mFwMidRollSlots.get(mCuePoints.indexOf(cuePoint));
                        Logger.Log("Playing midroll slot: " + nextSlot.getCustomId());
                        nextSlot.play();
                        TrackingHelper.eventVideoAdStartedWithVideoTitle(mVideoTitle);
                        // Records where the midroll started, both for the repeat guard and for
                        // resuming at that position.
                        mLastMidRollPlayPosition = mCurrentMidRollPlayPosition;
                        mCurrentMidRollPlayPosition = 0;
                    }
                }
            }
            else{
                // Midroll slots are never removed, so this branch is reached only when none were
                // returned.
                Logger.Log("Finished midroll. Resuming main content.");
                TrackingHelper.eventVideoAdCompleteWithVideoTitle(mVideoTitle);
                resumeMainVideo();
            }
        }
        else{
            resumeMainVideo();
        }
    }

    //==========================================================================
    //      ---          Activity Lifecycle Hooks             ------
    /** For FreeWheel AdManager */

    public void onVideoViewHidden(boolean hidden) {
        // A hidden video view is treated as a paused activity, and a visible one as a resumed
        // activity.
        if(hidden){
            onActivityPause();
        }
        else if (!hidden){
            onActivityResume();
        }
    }

    /**
     * Forwards the activity's pause state to the ad context
     */
    public void onActivityPause() {
        // Does nothing before the ad request has created a context.
        if (null != mFwContext) {
            mFwContext.setActivityState(mFwConstants.ACTIVITY_STATE_PAUSE());
        }
    }

    /**
     * Forwards the activity's resume state to the ad context
     */
    public void onActivityResume() {
        if (null != mFwContext) {
            mFwContext.setActivityState(mFwConstants.ACTIVITY_STATE_RESUME());
        }
    }

    /**
     * Forwards the activity's start state to the ad context
     */
    public void onActivityStart() {
        if (null != mFwContext) {
            mFwContext.setActivityState(mFwConstants.ACTIVITY_STATE_START());
        }
    }

    /**
     * Forwards the activity's stop state to the ad context
     */
    public void onActivityStop() {
        if (null != mFwContext) {
            mFwContext.setActivityState(mFwConstants.ACTIVITY_STATE_STOP());
        }
    }

    /**
     * Forwards the activity's restart state to the ad context
     */
    public void onActivityRestart() {
        if (null != mFwContext) {
            mFwContext.setActivityState(mFwConstants.ACTIVITY_STATE_RESTART());
        }
    }

    //
    //==========================================================================

    public interface FWVideoAddControllerListener{
        public void onPreRollsCompleted();
        public void onMidRollCompleted(int lastPlayerPostion);
    }


}
