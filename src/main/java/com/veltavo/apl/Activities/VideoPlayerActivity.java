/*
 * Plays one video chosen through intent extras. The code resolves a feed href, either given
 * directly or taken from a serialized payload, turns it into a feed URI, and loads the feed on a
 * background task. From the loaded feed, the first body's payload goes to the info fragment and
 * the whole body list goes to the related-videos grid. Each payload shown is first geo checked
 * through a FeedListParser when a geo region is known, and the result decides whether the info
 * fragment marks it playable. The isError flag is shared by the dialog, the player callbacks and
 * the geo check: it forces a reload of an already-selected payload, clears player state and stops
 * auto-advance. Lifecycle callbacks are forwarded to the info fragment's ad controller.
 */
package com.veltavo.apl.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltavo.apl.Fragments.VideoInfoFragment;
import com.veltavo.apl.Fragments.VideoPlayerRelatedVideosGridFragment;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.DiscoveryObjectJsonSerializator;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.application.DiscoveryApplication;
import com.veltavo.apl.exceptions.NotAllowedException;
import com.veltavo.apl.freewheel.AdUtils;
import com.veltavo.apl.freewheel.FWBannerAdController;
import com.veltavo.apl.interfaces.VideoPlayerRelatedVideosCallback;
import com.veltavo.apl.model.videoplayer.Body;
import com.veltavo.apl.model.videoplayer.Pages;
import com.veltavo.apl.model.videoplayer.Payload;
import com.veltavo.apl.model.videoplayer.VideoPlayerObject;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.network.VideoPlayerFeedTask;
import com.veltavo.apl.widgets.MainToolbar;

import fi.brivevo.androidutilslib.context.WorkContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video player activity
 */

public class VideoPlayerActivity extends DiscoveryWorkActivity implements VideoPlayerRelatedVideosCallback, VideoInfoFragment.VideoInfoFragmentCallback,
        MainToolbar.MainToolBarListener
{
    private static String PLAYLIST_BODY_GROUP = "Body";

    /**
     * Href from the intent, stored by loadVideoFeed before it is parsed, so it is kept even when
     * parsing fails.
     */
    private String mVideoHref = null;
    /**
     * Feed URI built from the parsed href, read by initFeedTask.
     */
    private String mVideoURI = null;
    /**
     * Episode title of the current payload, restored to the header when back returns from the
     * related grid.
     */
    private String mVideoTitle = null;

    private VideoInfoFragment mVideoInfoFragment = null;
    private VideoPlayerRelatedVideosGridFragment mRelatedVideosFragment = null;
    private MainToolbar mMainToolbar = null;
    private FWBannerAdController mAdController = null;
    private FeedListParser mFeedListParser = null;

    /**
     * Layout params of the info fragment's container in normal mode, restored when leaving full
     * screen; null when they are not LinearLayout params, which turns videoFullScreenToggle into a
     * no-op.
     */
    private LinearLayout.LayoutParams mVideoInfoFragmentNotFullScreenParams = null;


    /**
     * Set by the error dialog and by onVideoError, cleared only by a successful geo check.
     */
    private boolean isError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_activity);
        mMainToolbar = (MainToolbar) findViewById(R.id.video_player_main_toolbar);
        mMainToolbar.setListener(this);

        mVideoInfoFragment = (VideoInfoFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.video_info_fragment);
        mVideoInfoFragment.setCallback(this);
        
        mRelatedVideosFragment = (VideoPlayerRelatedVideosGridFragment) this
                .getSupportFragmentManager().findFragmentById(R.id.video_related_videos_fragment);
        mRelatedVideosFragment.setCallback(this);

        // The cast fails if the layout places the info container outside a LinearLayout, so a
        // ClassCastException is caught here rather than crashing onCreate.
        try {
            mVideoInfoFragmentNotFullScreenParams = (LinearLayout.LayoutParams)
            findViewById(R.id.video_info_fragment).getLayoutParams();
        } catch (ClassCastException e) {
            mVideoInfoFragmentNotFullScreenParams = null;
        }

        // Extras are read after both fragments have their callbacks set, because loading a feed or
        // payload calls into them.
        this.handleIntentExtras();
        // Shows the info fragment without animation; on phones this also queues the orientation
        // unlock.
        this.changeFragment(mRelatedVideosFragment, mVideoInfoFragment, R.anim.none, R.anim.none);
    }

	/*
     * Seize intent extras for video related info
	 */
	private void handleIntentExtras()
    {
		// With no extras at all nothing is loaded, no error dialog appears and the header keeps
		// its default text.
		final Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // The URL extra wins when both it and a payload are present.
            if (extras.getString(Constants.VIDEO_URL_EXTRA) != null) {
                final String href = extras.getString(Constants.VIDEO_URL_EXTRA);
                this.loadVideoFeed(href);
            }
            else if (extras.getString(Constants.VIDEO_PAYLOAD) != null) {
                final String payloadStr = extras.getString(Constants.VIDEO_PAYLOAD);
                final DiscoveryObjectJsonSerializator js = new DiscoveryObjectJsonSerializator();
                final Payload payload = js.fromJson(payloadStr, Payload.class);
                this.loadVideoFeed(payload.getHref());
            }
            else {
                // Returning here also skips the thumbnail and header setup below.
                this.showVideoFeedErrorDialog();
                return;
            }

            if (extras.getString(Constants.VIDEO_THUMBNAIL_URL_EXTRA) != null) {
                final String thumbnailUrl = extras.getString(Constants.VIDEO_THUMBNAIL_URL_EXTRA);
                this.mVideoInfoFragment.setVideoThumbnailImageUrl(thumbnailUrl);
            }
            

            try {
                // Falls back to the shows tab below when the intent carries no tab, signalled by
                // IllegalStateException.
                final MainToolbar.MainFragments activeTab = MainToolbar.MainFragments.detachFrom(getIntent());
                mMainToolbar.updateHeaderText(activeTab);

            } catch (IllegalStateException e) {
                mMainToolbar.updateHeaderText(MainToolbar.MainFragments.SHOWS_FRAGMENT);

            }

            // The episode name, when given, replaces the tab header set just above.
            if(extras.getString(Constants.VIDEO_EPISODE_NAME_EXTRA) != null) {
                mMainToolbar.setHeaderText(extras.getString(Constants.VIDEO_EPISODE_NAME_EXTRA));
            }
        }
    }

    private void showVideoFeedErrorDialog()
    {
        // Set before the dialog shows, so the next payload selection reloads even the same payload
        // and clears player state.
        isError = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
        // Not cancelable, and OK only dismisses, so the activity stays open on its current
        // content.
        builder.setMessage(R.string.video_player_feed_error)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int id) {
                    dialogInterface.dismiss();
                }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only the toolbar is toggled here; the layout changes happen in videoFullScreenToggle.
     */
    public void onVideoFullScreenChange(boolean isFullScreen) {
        if (mMainToolbar != null) {
            if (isFullScreen) mMainToolbar.setVisibility(View.GONE);
            else mMainToolbar.setVisibility(View.VISIBLE);
        }
    }

    public void onRelatedVideosButtonClicked() {
        mMainToolbar.setHeaderText("Related videos");
        // The grid slides in from the right; onBackPressed slides it back out the other way.
        this.changeFragment(mVideoInfoFragment, mRelatedVideosFragment, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onBackPressed()
    {
        // From the related grid, back returns to the info view with the episode title restored;
        // from the info view it closes the activity.
        if (!mVideoInfoFragment.isVisible()){
            mMainToolbar.setHeaderText(mVideoTitle);
            this.changeFragment(mRelatedVideosFragment, mVideoInfoFragment, R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        } else {
            this.finish();
        }
    }

    /**
     * Does nothing on tablets, where both fragments stay as laid out; on phones it swaps
     * visibility and locks or unlocks orientation.
     */
    private void changeFragment(final Fragment fragmentToHide, final Fragment fragmentToShow, int enterAnim, int exitAnim)
    {
        if (!ScreenInformation.isTablet(this)) {
            FragmentTransaction ft = VideoPlayerActivity.this.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(enterAnim, exitAnim);
            ft.hide(fragmentToHide);
            ft.show(fragmentToShow);
            ft.addToBackStack(null);
            ft.commit();

            // Enable or disable screen rotation after video info fragment animation
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (fragmentToShow == mVideoInfoFragment) {
                        VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    else if (fragmentToShow == mRelatedVideosFragment) {
                        VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        }
    }


    private void loadVideoFeed(final String videoHref)
    {
        mVideoHref = videoHref;

        String videoFeedBaseUrl;
        try {
            videoFeedBaseUrl = this.parseVideoHref(mVideoHref);

        } catch (VideoHrefParseException e) {
            this.showVideoFeedErrorDialog();
            return;
        }

        // VIDEO_FEED_BASE_URI is a format string taking the host and double-encoded location from
        // parseVideoHref.
        mVideoURI = String.format(Constants.VIDEO_FEED_BASE_URI, videoFeedBaseUrl);

        final VideoPlayerFeedTask feedTask = this.initFeedTask();
        feedTask.setProgressDialog(R.string.video_player_view_loading_video, true);
        // Empties the grid before the request so related videos from an earlier feed are not shown
        // while loading.
        mRelatedVideosFragment.setVideoList(null, new ArrayList<Body>());

        feedTask.start();
    }


    private VideoPlayerFeedTask initFeedTask()
    {
        // Result, error and cancel all route back to this activity; the URI is read from mVideoURI
        // at creation time.
        return new VideoPlayerFeedTask(getWorkContext(), mVideoURI) {

            @Override
            protected void onFinishObject(final VideoPlayerObject result) {
                VideoPlayerActivity.this.handleVideoFeedResponse(result);
            }

            @Override
            protected void onError() {
                Logger.LogError("Unable to load video feed.");
                VideoPlayerActivity.this.showVideoFeedErrorDialog();
            }

            @Override
            protected void onCancel() {
                // Cancelling the loading dialog closes the activity instead of leaving an empty
                // player.
                super.onCancel();
                VideoPlayerActivity.this.finish();
            }

        };
    }

    
    private void handleVideoFeedResponse(final VideoPlayerObject videoPlayerObject)
    {
        Logger.Log("Video feed loaded");
        

        // A redirect status is treated as a failed load and nothing is shown.
        if (videoPlayerObject.getContent_status().equals("REDIRECT")) {
            this.showVideoFeedErrorDialog();
            return;
        }

        // The first body of the first page is the primary video; the full body list, including it,
        // feeds the related grid.
        final Pages videoPage = videoPlayerObject.getPages().get(0);
        final Body primaryVideoBody = videoPage.getBody().get(0);

        final Payload videoPayload = primaryVideoBody.getPayload();
        final String taxonomyNodeValue = videoPlayerObject.getNode_value();

        this.setVideoPayload(taxonomyNodeValue, videoPayload);
        mRelatedVideosFragment.setVideoList(taxonomyNodeValue, videoPage.getBody());
    }


    /**
     * The whole string must match VIDEO_HREF_MATCH; group 1 is the host and group 2 is URL-encoded
     * twice, so "a/b" becomes "a%2Fb" and then "a%252Fb", giving "host/a%252Fb". Any failure,
     * including a non-match or a missing group, is rethrown as VideoHrefParseException carrying
     * the original message.
     */
    private String parseVideoHref(String videoHrefString) throws VideoHrefParseException
    {
        try {
            Pattern pattern = Pattern.compile(Constants.VIDEO_HREF_MATCH);
            Matcher matcher = pattern.matcher(videoHrefString);

            if (!matcher.matches()) {
                throw new Exception("HRef "+ videoHrefString +" does not match pattern " + Constants.VIDEO_HREF_MATCH);
            }

            final String videoFeedHost = matcher.group(1);
            final String videoFeedLocationInfo = URLEncoder.encode(URLEncoder.encode(matcher.group(2), "UTF-8"), "UTF-8");

            return videoFeedHost +"/"+ videoFeedLocationInfo;

        } catch (Exception e) {
            e.printStackTrace();
            throw new VideoHrefParseException(e.getMessage());
        }
    }


    /*
     * Shows the video info fragment and loads the selected payload unless it is already loaded.
     */
    @Override
    public void payloadSelected(final String taxonomyNodeValue, final Payload payload)
    {
        // Tapping a grid item returns the phone to the info view first.
        if (!mVideoInfoFragment.isVisible()) {
            this.changeFragment(mRelatedVideosFragment, mVideoInfoFragment, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        // Compares by reference, so an equal but distinct Payload object still reloads; after an
        // error the same object is reloaded too.
        if ((!isError) && (mVideoInfoFragment.getVideoPayload() == payload)) {
            Logger.Log("payloadSelected: video payload is the same as before, not reloading!");
            return;

        } else {
            setVideoPayload(taxonomyNodeValue, payload);

        }
    }

    @Override
    public void videoFullScreenToggle(boolean isFullScreenEnabled)
    {
         // This if has no braces, so with no saved params neither branch runs and full screen
         // changes nothing in the layout.
         if (mVideoInfoFragmentNotFullScreenParams != null)
         if (isFullScreenEnabled) { //to fullscreen
             FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
             findViewById(R.id.video_player_divider).setVisibility(View.GONE);

             // Copies the saved params so the originals stay intact for restoring, then stretches
             // the info container to fill the parent with no margins.
             LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) mVideoInfoFragmentNotFullScreenParams);
             params.setMargins(0, 0, 0, 0);
             params.height = FrameLayout.LayoutParams.MATCH_PARENT;
             params.width = FrameLayout.LayoutParams.MATCH_PARENT;
             findViewById(R.id.video_info_fragment).setLayoutParams(params);

             ft.hide(mRelatedVideosFragment).commit();
         } else {
             FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
             findViewById(R.id.video_player_divider).setVisibility(View.VISIBLE);
             // Reinstates the very params object captured in onCreate.
             findViewById(R.id.video_info_fragment).setLayoutParams(mVideoInfoFragmentNotFullScreenParams);
             ft.show(mRelatedVideosFragment).commit();
         }
    }

    @Override
    public void onVideoCompleted()
    {
       // Auto-advance to the next related video is skipped after any error.
       if (!isError) mRelatedVideosFragment.jumpToNextVideoIfAvailable();
    }

    @Override
    public void onVideoError()
    {
        // Only flags the error; the next setVideoPayload clears player state because of it.
        isError = true;
    }

    private void setVideoPayload(final String nodeValue, final Payload payload)
    {
        // Drops the previous banner controller before possibly creating a new one for this
        // payload's series.
        if (mAdController != null)  mAdController = null;
        // After an error the player state is cleared so the new payload starts fresh.
        if (isError) {
            mVideoInfoFragment.clearVideoState();
        }


        String adAppendix = AdUtils.parseSiteSectionAppendixFromShowName(payload.getSeries_title());

        // A banner is created only when the related grid's layout contains the ad container.
        if (mRelatedVideosFragment.getView().findViewById(R.id.video_player_related_videos_ad_banner_container) != null){
            RelativeLayout layout = (RelativeLayout) mRelatedVideosFragment.getView().findViewById(R.id.video_player_related_videos_ad_banner_container);
            mAdController = new FWBannerAdController(this, layout , adAppendix);
        }

        TrackingHelper.screenViewVideoPlayer(payload.getSeries_title(), payload.getEpisode_title());
        mMainToolbar.setHeaderText(payload.getEpisode_title());
        mVideoTitle = payload.getEpisode_title();

        final Payload localPayload = payload;

        // Without a known geo region the video is shown as not available; otherwise it is geo checked first
        if ( DiscoveryApplication.geoRegion == null
                || DiscoveryApplication.geoRegion.isEmpty()) {
            try {
                mVideoInfoFragment.showNotAvailableText();
                mVideoInfoFragment.setVideoPayload(nodeValue, localPayload, false);
            } catch (Exception e){
                this.showVideoFeedErrorDialog();
            }
        } else {


            mVideoInfoFragment.hideNotAvailableText();
            // Cancels a geo check still running for an earlier payload so only the latest
            // selection reaches the info fragment.
            if(mFeedListParser != null) {
                mFeedListParser.cancel();
            }
            // Geo check for this content id in the current region; its listener decides whether
            // the payload is passed as playable.
            mFeedListParser = new FeedListParser(this.getWorkContext(),
                    FeedListParser.ListType.GEO_CHECK,
                    payload.getContent_id().toString(),
                    DiscoveryApplication.geoRegion,
                    new FeedListParser.FeedListParserListener() {
                         @Override
                         public void onFeedParsingCompleted(List itemList) {
                             // A passed check clears the error flag, so later reselection of the
                             // same payload is skipped again.
                             isError = false;
                             mFeedListParser = null;
                             try {
                                 mVideoInfoFragment.setVideoPayload(nodeValue, localPayload, true);
                                 mVideoInfoFragment.setVideoThumbnailImageUrl(localPayload.getThumbnail_url());
                             } catch (Exception e) {
                                 VideoPlayerActivity.this.showVideoFeedErrorDialog();
                             }
                         }

                         @Override
                         public void onParseError(final Exception reason) {
                             mFeedListParser = null;
                             // Exact class comparison: only a NotAllowedException itself marks the
                             // video unavailable, while a subclass falls to the else branch like
                             // any other error.
                             if (reason.getClass().equals(NotAllowedException.class)) {
                                 try {
                                     mVideoInfoFragment.showNotAvailableText();
                                     mVideoInfoFragment.setVideoPayload(nodeValue, localPayload, false);
                                 } catch (Exception e) {
                                     VideoPlayerActivity.this.showVideoFeedErrorDialog();
                                 }
                             } else {
                                 // Errors other than not-allowed are treated as allowed, but
                                 // isError is left as it was.
                                 mVideoInfoFragment.hideNotAvailableText();
                                 try {
                                     mVideoInfoFragment.setVideoPayload(nodeValue, localPayload, true);
                                     mVideoInfoFragment.setVideoThumbnailImageUrl(localPayload.getThumbnail_url());
                                 } catch (Exception e) {
                                     VideoPlayerActivity.this.showVideoFeedErrorDialog();
                                 }
                             }
                         }
                     });
            mFeedListParser.start();
        }
    }

    @Override
    public void onNavigationItemSelected(final MainToolbar.MainFragments selectedItem)
    {
        // CLEAR_TOP returns to an existing MainActivity in the task instead of stacking a new one,
        // with the chosen tab attached to the intent.
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selectedItem.attachTo(intent);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Each lifecycle callback here and below forwards to the info fragment's ad controller
        // only when one exists.
        super.onPause();
        if (mVideoInfoFragment != null
                && mVideoInfoFragment.getAdController() != null) {
            mVideoInfoFragment.getAdController().onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoInfoFragment != null
                && mVideoInfoFragment.getAdController() != null) {
            mVideoInfoFragment.getAdController().onActivityResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mVideoInfoFragment != null
                && mVideoInfoFragment.getAdController() != null) {
            mVideoInfoFragment.getAdController().onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoInfoFragment != null
                && mVideoInfoFragment.getAdController() != null) {
            mVideoInfoFragment.getAdController().onActivityStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoInfoFragment != null
                && mVideoInfoFragment.getAdController() != null) {
            mVideoInfoFragment.getAdController().onActivityRestart();
        }
    }


    /**
     * Thrown only by parseVideoHref and caught in loadVideoFeed, which answers it with the error
     * dialog.
     */
    private class VideoHrefParseException extends Exception
    {
        public VideoHrefParseException() { super(); }

        public VideoHrefParseException(String message) { super(message); }
    }


}
