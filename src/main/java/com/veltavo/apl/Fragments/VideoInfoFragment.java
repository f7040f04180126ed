/*
 * Shows one video with its show title, episode title and description, plus favourite, share, buy
 * and related-videos buttons, and sizes the player for normal or full-screen layout. The host
 * calls setVideoPayload after onCreateView; it resets state, fills the texts, resizes the player
 * and, when asked, sets the stream URI. Preparation hands the player to FWVideoAdController, and
 * only that controller's listener starts the main video. The flags mPayloadReceived,
 * mVideoViewPrepared and mIsVideoPlayingDuringHide are shared by the payload, pause and hide
 * paths. The host activity must be a VideoPlayerActivity, since resizing and the related button
 * cast to it.
 */
package com.veltavo.apl.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Activities.VideoPlayerActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.FavoritesSerializators;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.Utils.InternetInformation;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.ShareUtils;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.freewheel.FWVideoAdController;
import com.veltavo.apl.model.videoplayer.Mp4_renditions;
import com.veltavo.apl.model.videoplayer.Payload;
import com.veltavo.apl.widgets.FWVideoView;
import com.veltavo.apl.widgets.ResizableWebImageView;
import com.veltavo.apl.widgets.VideoFullScreenControl;

import java.util.List;

/**
 * Serves as its own player listener; errors are wired at view creation, preparation per URI in
 * setVideoUri, and completion only once main playback starts.
 */
public class VideoInfoFragment
    extends Fragment
    implements MediaPlayer.OnErrorListener,
               MediaPlayer.OnPreparedListener,
               MediaPlayer.OnCompletionListener {

  private FWVideoView    mVideoView = null;
  private TextView       mNotAvailableText = null;
  private TextView       mShowName = null;
  private TextView       mEpisodeName = null;
  private TextView       mEpisodeDescription = null;
  private LinearLayout   mVideoInformationLayout = null;
  private ViewGroup      mVideoButtonsLayout = null;

  private MediaController mMediaController = null;
  private View            mRelatedVideosButton = null;
  private View            mFavoriteVideoButton = null;

  private Uri                       mVideoUri = null;
  private RelativeLayout            mMainLayout = null;
  /**
   * The video view's layout params as inflated; restored when leaving full screen and used as the
   * base for the full-screen params.
   */
  private RelativeLayout.LayoutParams mVideoViewParamsNotFullscreen;
  private Payload                   mVideoPayload = null;
  private VideoFullScreenControl    mVideoFullScreenControl = null;
  private ResizableWebImageView     mVideoPreviewImage = null;
  private ProgressBar               mProgressBar = null;

  /**
   * True once setVideoPayload has accepted a payload; it gates the info layouts and lets a repeat
   * call with the same payload be skipped.
   */
  private boolean                   mPayloadReceived = false;
  /**
   * True only between onPrepared and the next URI or payload change; pausing reads the player
   * state only while it is set.
   */
  private boolean                   mVideoViewPrepared = false;
  /**
   * Whether the video was playing at the last pause or hide, so that showing the fragment again
   * restarts only what was running.
   */
  private boolean                   mIsVideoPlayingDuringHide = false;

  private FavoritesStorage          mFavoritesStorage = null;

  private FWVideoAdController       mAdController = null;

  private VideoInfoFragmentCallback mCallback = null;

  /**
   * Playback position in milliseconds saved in onPause; -1 means nothing to restore.
   */
  private int                      mRestorePosition = -1;

  /**
   * Milliseconds the full-screen control stays visible after the last touch.
   */
  private static int MEDIA_CONTROLS_DEFAULT_TIMEOUT = 3000;

  // One hide for the full-screen control, so that each touch cancels the earlier one.
  private final Handler  mFullScreenControlHandler = new Handler();
  private final Runnable mHideFullScreenControl = new Runnable() {
    @Override
    public void run() {
      mVideoFullScreenControl.setVisibility(View.GONE);
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The info block starts INVISIBLE so it keeps its space but shows nothing until a payload
    // arrives.
    View self = inflater.inflate(R.layout.video_info_fragment, container, false);
    mNotAvailableText = (TextView) self.findViewById(R.id.video_info_fragment_not_available_title);
    mVideoPreviewImage = (ResizableWebImageView) self.findViewById(R.id.video_info_fragment_video_thumbnail);
    mVideoPreviewImage.setVisibility(View.GONE);
    mShowName = (TextView) self.findViewById(R.id.video_info_fragment_show_title);
    mEpisodeName = (TextView) self.findViewById(R.id.video_info_fragment_episode_name);
    mEpisodeDescription = (TextView) self.findViewById(R.id.video_info_fragment_episode_description);
    mVideoInformationLayout = (LinearLayout) self.findViewById(R.id.video_info_fragment_textviews_and_buttons_layout);
    mVideoInformationLayout.setVisibility(View.INVISIBLE);
    mVideoButtonsLayout = (ViewGroup) self.findViewById(R.id.video_info_fragment_buttons_layout);
    mMainLayout = (RelativeLayout) self.findViewById(R.id.video_info_fragment_main_layout);
    mProgressBar = (ProgressBar) self.findViewById(R.id.video_info_fragment_video_progress);
    mProgressBar.setVisibility(View.GONE);
    // Created before the favourite button is wired, because its click handler reads this storage.
    mFavoritesStorage = new FavoritesStorage(getActivity(), FavoritesStorage.Type.VIDEOS);

    initRelatedVideosButton(self);
    initFavoriteVideoButton(self);
    // Must run before initializeAdController, which passes mVideoView to the ad controller.
    initializeVideoPlayerView(self);
    initializeAdController(self);
    initShareButton(self);

    return self;
  }

  /**
   * The callback may stay null; completion and error check for it, but the full-screen toggle
   * calls it directly.
   */
  public void setCallback(VideoInfoFragmentCallback callback) {
    mCallback = callback;
  }

  public interface VideoInfoFragmentCallback {
    public void videoFullScreenToggle(boolean isFullScreen);
    public void onVideoError();
    public void onVideoCompleted();
  }

  /**
   * Hides the player and thumbnail too; hideNotAvailableText leaves them hidden, and the video
   * shows again only when setVideoUri or an ad listener makes it visible.
   */
  public void showNotAvailableText() {

    mNotAvailableText.setVisibility(View.VISIBLE);
    mVideoView.setVisibility(View.INVISIBLE);
    mVideoPreviewImage.setVisibility(View.INVISIBLE);
  }

  public void hideNotAvailableText() {

    mNotAvailableText.setVisibility(View.GONE);
  }

  /**
   * Stops the mid-roll timer, saves the position, then pauses and records whether the video was
   * playing.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (mAdController != null) {
      mAdController.cleanMidRollTimer();
    }

    if (mVideoView != null) {
      mRestorePosition = mVideoView.getCurrentPosition();
      Logger.Log("VideoInfoFragment: Storing position " + mRestorePosition);
    }
    resumeOrPauseVideo(true);
  }

  @Override
  public void onResume() {
    super.onResume();

    if (mAdController != null) {
      mAdController.resumeMidRollTimer();
    }
    
    // The seek restores only the position; nothing here starts playback. Resetting to -1 makes
    // each saved position be applied once.
    if (mVideoView != null && mRestorePosition != -1) {
      Logger.Log("VideoInfoFragment: Restoring position " + mRestorePosition);
      mVideoView.seekTo(mRestorePosition);
      mRestorePosition = -1;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mAdController != null) {
      mAdController.cleanup();
    }
  }
  /**
   * The button is looked up with a null check, so layouts without it are allowed.
   */
  private void initRelatedVideosButton(View self) {
    mRelatedVideosButton = self.findViewById(R.id.video_info_fragment_related_videos_button);
    if (mRelatedVideosButton != null) {
      mRelatedVideosButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VideoPlayerActivity activity = (VideoPlayerActivity) getActivity();
          activity.onRelatedVideosButtonClicked();
        }
      });
    }
  }

  /**
   * Does nothing until a payload is set; otherwise it logs the share and opens the chooser built
   * from the payload.
   */
  private void initShareButton(View self) {
    View btn = self.findViewById(R.id.video_info_fragment_share_button);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mVideoPayload != null) {
          TrackingHelper.shareEvent(mVideoPayload.getSeries_title(), mVideoPayload.getEpisode_title());
          Intent i  = ShareUtils.createSoMeChooser(getActivity(), mVideoPayload);
          getActivity().startActivity(i);
        }
      }
    });
  }

  /**
   * Stays disabled until updateFavoritesButton runs for the first payload.
   */
  private void initFavoriteVideoButton(View self) {
    mFavoriteVideoButton = self.findViewById(R.id.video_info_fragment_favourite_button);

    if (mFavoriteVideoButton != null) {
      mFavoriteVideoButton.setEnabled(false);
      mFavoriteVideoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mVideoPayload == null) {
            Logger.LogError("VideoPayload has not been set and FavoriteVideoButton needs it!");

          } else {
            FavoritesSerializators.VideoSerializator serializer = new FavoritesSerializators.VideoSerializator();
            serializer.setData(mVideoPayload);
            // Adding updates the button only if storage reports success; removing updates it
            // whatever the result.
            if (!mFavoritesStorage.isFavorite(serializer)) {
              if(mFavoritesStorage.addFavorite(serializer)) {
                updateFavoritesButton(true);
              }
            } else {
              mFavoritesStorage.delFavorite(serializer);
              updateFavoritesButton(false);
            }
          }
        }
      });
    }
  }

  /**
   * The original layout params are read before resizeVideoView, which may replace them with
   * full-screen params.
   */
  private void initializeVideoPlayerView(View self) {
    mMediaController = new MediaController(getActivity());
    mVideoView = (FWVideoView) self.findViewById(R.id.video_info_fragment_videoview);
    mVideoViewParamsNotFullscreen = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
    resizeVideoView();
    mVideoView.setOnErrorListener(this);
    initVideoFullScreenControls(self);
    initVideoViewTouchHandling();
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    videoViewPrepared(mediaPlayer);
  }

  /**
   * Tracking is sent only when a callback is set, and it reads the payload's episode title.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    if (mCallback != null) {
      mCallback.onVideoCompleted();
      TrackingHelper.eventVideoFinishedWithVideoTitle(mVideoPayload.getEpisode_title());
    }
  }

  /**
   * Playback is not started here; the ad controller gets the player together with the payload's
   * reference id, cue points and titles, and starting is left to its listener.
   */
  private void videoViewPrepared(MediaPlayer mediaPlayer) {
    Logger.Log("Video view onPrepared");
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    mAdController.onVideoViewPrepared(mediaPlayer,
                                     mVideoPayload.getReference_id(),
                                     mVideoPayload.getCue_points(),
                                     mVideoPayload.getSeries_title(),
                                     mVideoPayload.getEpisode_title());

    // Cleared so later preparations of the same URI do not run this setup again; setVideoUri
    // registers it afresh.
    mVideoView.setOnPreparedListener(null);
    mVideoPreviewImage.setVisibility(View.GONE);
    // The media controller is attached only now, so its controls do not appear before the video is
    // ready.
    mMediaController.setMediaPlayer(mVideoView);
    mVideoView.setMediaController(mMediaController);
    mMediaController.setAnchorView(mVideoView);
    // From here on, pausing records the real playing state.
    mVideoViewPrepared = true;
  }

  private void initializeAdController(View self) {

    // Wraps the video view and the holder surface so ads can be played in the same area.
    mAdController = new FWVideoAdController(getActivity(), mVideoView, (SurfaceView) self.findViewById(R.id.video_info_fragment_video_holder));
    mAdController.setListener(new FWVideoAdController.FWVideoAddControllerListener() {
      @Override
      public void onPreRollsCompleted() {
        // Called once pre-rolls are done; only here does the main video first start and get its
        // completion listener.
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();
        TrackingHelper.eventVideoStartWithVideoTitle(mVideoPayload.getEpisode_title());
        mVideoView.setOnCompletionListener(VideoInfoFragment.this);
      }

      @Override
      public void onMidRollCompleted(int videoPlayerResumePosition) {
        Logger.Log("onMidRollCompleted, resumePosition: " + videoPlayerResumePosition);
        mVideoView.setVisibility(View.VISIBLE);
        // The seek comes after start and returns to the position where the mid-roll interrupted
        // the video.
        mVideoView.start();
        mVideoView.seekTo(videoPlayerResumePosition);
        mVideoView.setOnCompletionListener(VideoInfoFragment.this);
      }
    });
  }

  /**
   * Only tablets get a full-screen listener; the control starts hidden and only the tablet touch
   * handler shows it.
   */
  private void initVideoFullScreenControls(View self) {
    mVideoFullScreenControl = (VideoFullScreenControl) self.findViewById(R.id.video_info_fragment_full_screen_button);
    if (ScreenInformation.isTablet(getActivity())) {
      mVideoFullScreenControl.setListener(new VideoFullScreenControl.VideoFullScreenListener() {
        @Override
        public void onFullScreenStateChanged() {
          videoFullScreenSwitch();
        }
      });
    }

    mVideoFullScreenControl.setVisibility(View.GONE);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {

    super.onHiddenChanged(hidden);
    if (mAdController != null) {
      mAdController.onVideoViewHidden(hidden);
    }
    // Hiding pauses the video; showing the fragment again restarts it if it was playing at the hide.
    resumeOrPauseVideo(hidden);
  }

  /**
   * For pause, the playing state is saved before pausing; for resume, the video starts only if it
   * was playing. Example: paused while playing, hidden, then shown again, it restarts; paused
   * while already paused, it stays paused.
   */
  private void resumeOrPauseVideo(boolean pause) {

    if (pause) {
      if (mVideoViewPrepared) {
        mIsVideoPlayingDuringHide = mVideoView.isPlaying();
        mVideoView.pause();
      } else {
        //If the video fragment is switched before the video is prepared,
        //then even after video gets prepared the play would be called so prevent that by making
        //mIsVideoPlayingDuringHide false
        mIsVideoPlayingDuringHide = false;
      }
    } else {
      if (mIsVideoPlayingDuringHide) {
        mVideoView.start();
        mVideoView.setOnCompletionListener(this);
      }
    }
  }

  /**
   * Tablets only. Returning false passes the touch on, so the video view's media controller still
   * toggles.
   */
  private void initVideoViewTouchHandling() {
    if (ScreenInformation.isTablet(getActivity())) {
      mVideoView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // When the media controller is not showing, the control appears and its hide moves to
          // three seconds after this touch; otherwise the control is hidden straight away.
          if (!mMediaController.isShowing()) {
            mVideoFullScreenControl.setVisibility(View.VISIBLE);
            mFullScreenControlHandler.removeCallbacks(mHideFullScreenControl);
            mFullScreenControlHandler.postDelayed(mHideFullScreenControl, MEDIA_CONTROLS_DEFAULT_TIMEOUT);
          } else {
            mVideoFullScreenControl.setVisibility(View.GONE);
          }
          return false;
        }
      });
    }
  }

  /**
   * Phones treat landscape as full screen, so a rotation needs a new layout.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Logger.Log("VideoInfoFragment.onConfigurationChanged");
    super.onConfigurationChanged(newConfig);
    resizeVideoView();
  }

  /**
   * The callback is told, and the spinner is hidden so it does not keep spinning. Returning false
   * leaves the error unhandled here.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.LogError("MediaPlayer encountered an unexpected error. what=" + what + ", extra=" + extra);
    if (mCallback != null) {
      mCallback.onVideoError();
    }
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    return false;
  }

  /**
   * The thumbnail stays until onPrepared hides it.
   */
  public void setVideoThumbnailImageUrl(String url) {

    if (mVideoPreviewImage != null) {
      mVideoPreviewImage.setImageURI(url);
      mVideoPreviewImage.setVisibility(View.VISIBLE);
    }
  }

  public void clearVideoState() {
    prepareForVideoPayloadChange();
  }

  /**
   * Clearing the flags makes the next setVideoPayload treat any payload as new, and stops a hidden
   * fragment from restarting old playback; playback and ads are torn down.
   */
  private void prepareForVideoPayloadChange() {
    mPayloadReceived = false;
    mIsVideoPlayingDuringHide = false;
    mVideoViewPrepared = false;
    mVideoView.stopPlayback();
    if (mAdController != null) {
      mAdController.cleanup();
    }
  }

  public Payload getVideoPayload() {
    return mVideoPayload;
  }

  /**
   * Tablet layouts use a Button with a left drawable and text, phone layouts an ImageButton with
   * just the drawable; the cast depends on that. The first call also enables the button.
   */
  private void updateFavoritesButton(boolean isFavorited) {
    if (mFavoriteVideoButton != null) {
      mFavoriteVideoButton.setEnabled(true);

      int targetDrawable;
      int targetString;

      if (isFavorited) {
        targetDrawable = R.drawable.add_favorite_active;
        targetString = R.string.make_favorite_button_unfavorite;
      } else {
        targetDrawable = R.drawable.add_favorite;
        targetString = R.string.make_favorite_button;
      }

      if (ScreenInformation.isTablet(getActivity())) {
        Button favoriteButton = ((Button) mFavoriteVideoButton);
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(targetDrawable, 0, 0, 0);
        favoriteButton.setText(targetString);
      } else {
        ImageButton favoriteButton = ((ImageButton)mFavoriteVideoButton);
        favoriteButton.setImageResource(targetDrawable);
      }
    }
  }

  public void setVideoPayload(String taxonomyNodeValue, Payload videoPayload, boolean startPlayback) throws Exception {

    // Payloads are compared by reference, not equals. Example: a second call with the same object
    // after one was accepted does nothing, even with startPlayback true; a new object, or any call
    // after clearVideoState, reloads.
    if (!mPayloadReceived || (videoPayload != mVideoPayload)) {

      // Resets first, so the flags and player are clean before the new data is applied.
      prepareForVideoPayloadChange();

      mPayloadReceived = true;

      mVideoPayload = videoPayload;

      setShowTitle(videoPayload.getSeries_title());
      setEpisodeTitle(videoPayload.getEpisode_title());
      setEpisodeDescription(videoPayload.getDescription());
      updateOtherViewThanVideoViewVisibilities();
      // The returned height is needed to center the spinner over the video.
      int videoHeight = resizeVideoView();
      if (startPlayback) {
        startVideoProgressDialog(videoHeight);
        setVideoUri();
      }

      FavoritesSerializators.VideoSerializator serializer = new FavoritesSerializators.VideoSerializator();
      serializer.setData(mVideoPayload);
      // The button reflects the stored state for the new payload, which also enables it.
      updateFavoritesButton(mFavoritesStorage.isFavorite(serializer));
      // getView must already exist, so this method needs onCreateView to have run.
      final View buyButton = getView().findViewById(R.id.video_info_fragment_buy_button);
      final String url = MainActivity.getShowBuyUrl(taxonomyNodeValue);
      // The buy button is shown only for a non-empty buy URL; on phones its width is set to wrap
      // its content.
      if (url != null && !url.equals("")) {
        if (!ScreenInformation.isTablet(getActivity())) {
          ViewGroup.LayoutParams params = buyButton.getLayoutParams();
          params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
          buyButton.setLayoutParams(params);
        }
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent buy = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browser opened by the buy button is kept out of history and cleared when the
            // task is reset.
            buy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            String title = getString(R.string.select_preferred_intent);
            startActivity(Intent.createChooser(buy, title));
          }
        });
      }
    }
  }

  public FWVideoAdController getAdController() {
    return mAdController;
  }

  /**
   * Places the spinner's top at half the video height minus half its own height. Example: a 360 px
   * video and a 48 px bar give a top margin of 180 - 24 = 156 px; a bar that has not been laid out
   * reports 0 height, giving 180.
   */
  private void startVideoProgressDialog(int videoHeight) {
    if (mProgressBar != null) {
      RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(mProgressBar.getLayoutParams());
      params.setMargins(0, videoHeight / 2 - mProgressBar.getHeight() / 2, 0, 0);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      mProgressBar.setLayoutParams(params);
      mProgressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * INVISIBLE before a payload keeps the space; GONE in full screen lets the video take the whole
   * screen.
   */
  private void updateOtherViewThanVideoViewVisibilities() {

    if (!mPayloadReceived) {
      mVideoInformationLayout.setVisibility(View.INVISIBLE);
      mVideoButtonsLayout.setVisibility(View.INVISIBLE);
    } else {
      if (isVideoFullScreen()) {
        mVideoInformationLayout.setVisibility(View.GONE);
        mVideoButtonsLayout.setVisibility(View.GONE);
      } else {
        mVideoInformationLayout.setVisibility(View.VISIBLE);
        mVideoButtonsLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Reports the control's new state to the host, then relayouts the video.
   */
  private void videoFullScreenSwitch() {

    mCallback.videoFullScreenToggle(mVideoFullScreenControl.getState() == VideoFullScreenControl.VideoFullScreenState.FULL_SCREEN);
    resizeVideoView();
  }

  /**
   * The control's full-screen state wins; otherwise phones are full screen in landscape, and
   * tablets only through the control.
   */
  private boolean isVideoFullScreen() {

    if (mVideoFullScreenControl != null && mVideoFullScreenControl.getState() == VideoFullScreenControl.VideoFullScreenState.FULL_SCREEN) {
      return true;
    }

    int screenOrientation = getResources().getConfiguration().orientation;
    return ScreenInformation.isTablet(getActivity()) ? false : (screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  /**
   * Full screen centers the video on black with match-parent size and the display's pixel size;
   * normal mode restores the saved params on white.
   */
  private void recalculateVideoViewLayoutParams() {
    if (isVideoFullScreen()) {
      mMainLayout.setBackgroundColor(0xFF000000);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mVideoViewParamsNotFullscreen);
      params.setMargins(0, 0, 0, 0);
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      mVideoView.setLayoutParams(params);
      mVideoView.setDimensions(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    } else {
      mMainLayout.setBackgroundColor(0xFFFFFFFF);
      mVideoView.setLayoutParams(mVideoViewParamsNotFullscreen);
    }
  }

  /**
   * Width comes from the info layout, or from the display in full screen; the height follows the
   * aspect ratio. The host activity is told the full-screen state on every call.
   */
  private int resizeVideoView() {
    updateOtherViewThanVideoViewVisibilities();
    recalculateVideoViewLayoutParams();

    int videoWidth = mVideoInformationLayout.getWidth();

    boolean isVideoFullScreen = isVideoFullScreen();
    if (isVideoFullScreen) {
      videoWidth =  getResources().getDisplayMetrics().widthPixels;
    }
    // Example: a 1080 px width with no payload gives 1080 * 9 / 16 = 607 px.
    int videoHeight = calculateVideoViewHeight(videoWidth);

    mVideoView.setDimensions(videoWidth, videoHeight);

    VideoPlayerActivity activity = (VideoPlayerActivity) getActivity();
    activity.onVideoFullScreenChange(isVideoFullScreen);
    return videoHeight;
  }

  /**
   * Defaults to 16:9; with a payload its ratio code is used. Multiplying before dividing keeps
   * integer precision: a 1024 px width with "4:3" gives 3 * 1024 / 4 = 768 px.
   */
  private int calculateVideoViewHeight(int width) {
    int height = (width * 9 / 16);

    if (mVideoPayload != null) {
      String aspectRatioString = mVideoPayload.getAspect_ratio_code();
      AspectRatio ratio = parseAspectRatio(aspectRatioString);
      height = ratio.aspectHeight * width / ratio.aspectWidth;
    }

    return height;
  }

  /**
   * Width and height parts of a ratio code, both whole numbers.
   */
  private class AspectRatio {
    int aspectWidth;
    int aspectHeight;
  };

  /**
   * Reads a ratio code as "W:H" first, then "WxH", and falls back to 16:9 when neither parses. A
   * code like "4:3" gives 4 wide and 3 high. A missing code, or one with no separator, also falls
   * back.
   */
  private AspectRatio parseAspectRatio(String aspectRatioString) {

    AspectRatio ratio = new AspectRatio();
    // RuntimeException covers a null code, a code with no second part and a part that is not a
    // number. Example: "16x9" fails the ':' split, since its single part is not a number, and then
    // parses as 16 and 9 in the 'x' branch.
    try {
      ratio.aspectWidth = Integer.parseInt(aspectRatioString.split(":")[0]);
      ratio.aspectHeight = Integer.parseInt(aspectRatioString.split(":")[1]);
    } catch (RuntimeException e) {
      try {
        ratio.aspectWidth = Integer.parseInt(aspectRatioString.split("x")[0]);
        ratio.aspectHeight = Integer.parseInt(aspectRatioString.split("x")[1]);
      } catch (RuntimeException e_inner) {
        ratio.aspectWidth = 16;
        ratio.aspectHeight = 9;
      }
    }

    return ratio;
  }

  /**
   * The flag is cleared and the prepared listener registered before the URI is set, so onPrepared
   * runs once for the new stream.
   */
  private void setVideoUri() {

    mVideoViewPrepared = false;
    mVideoUri = resolveVideoUri();
    mVideoView.setVisibility(View.VISIBLE);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setVideoURI(mVideoUri);
  }

  /**
   * Picks one MP4 rendition by API level, network type and device type.
   */
  private Uri resolveVideoUri() {

    Uri videoUri = null;
    List<Mp4_renditions> renditions = mVideoPayload.getMp4_renditions();
    int networkType = InternetInformation.getConnectionType(getActivity());

    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

      videoUri = resolveVideoUriForPreIceCreamSandwich(renditions, networkType);
    } else {

      videoUri = resolveVideoUriForNewerThanIceCreamSandwich(renditions, networkType);
    }

    Logger.Log("resolveVideoUri result: "+videoUri);
    return videoUri;
  }

  private Uri resolveVideoUriForPreIceCreamSandwich(List<Mp4_renditions> renditions, int networkType) {

    // A rendition index is picked only on Wi-Fi with at least six renditions; anything else uses
    // the 200K index.
    if (networkType == ConnectivityManager.TYPE_WIFI && renditions.size() >= 6) {
      return Uri.parse(renditions.get(Constants.MP4_BITRATE_400K).getHref());
    } else {
      return Uri.parse(renditions.get(Constants.MP4_BITRATE_200K).getHref());
    }
  }

  private Uri resolveVideoUriForNewerThanIceCreamSandwich(List<Mp4_renditions> renditions, int networkType) {

    boolean isTablet = ScreenInformation.isTablet(getActivity());

    // On Wi-Fi with at least six renditions, tablets get the 1500K index and phones the 600K
    // index; otherwise tablets get 600K and phones 200K.
    if (networkType == ConnectivityManager.TYPE_WIFI && renditions.size() >= 6) {

      //In Wifi network on a tablet: 1500K
      //In Wifi network on a phone: 600K
      return isTablet ? Uri.parse(renditions.get(Constants.MP4_BITRATE_1500K).getHref()) : Uri.parse(renditions.get(Constants.MP4_BITRATE_600K).getHref());
    } else {

      //In Mobile network on a tablet: 600K
      //In mobile network: 200K
      return isTablet ? Uri.parse(renditions.get(Constants.MP4_BITRATE_600K).getHref()) : Uri.parse(renditions.get(Constants.MP4_BITRATE_200K).getHref());
    }
  }

  /**
   * Episode texts are set by setVideoPayload on each accepted payload.
   */
  private void setShowTitle(String showTitle) {
    mShowName.setText(showTitle);
  }

  private void setEpisodeTitle(String episodeTitle) {
    mEpisodeName.setText(episodeTitle);
  }

  private void setEpisodeDescription(String episodeDescription) {
    mEpisodeDescription.setText(episodeDescription);
  }
}
