/*
 * Tests the video player. The player reads a video page URL from its intent, loads the video feed
 * and checks the device's geo region. It then picks a rendition by screen size and network, and
 * plays ads at the preroll and at cue points. Related and next videos are swapped into the same
 * VideoView. Because ShadowVideoView never prepares media, tests call the prepared listener
 * themselves with a MediaPlayer from prepared. Some tests temporarily replace static Constants
 * fields or the region and restore them in finally blocks.
 */
package com.veltavo.apl.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.veltavo.apl.Fragments.FavoritesJobTest;
import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.DiscoveryObjectJsonSerializator;
import com.veltavo.apl.application.DiscoveryApplication;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.videoplayer.Payload;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Video player: the video feed, the geo check, the rendition, the ads, related and next videos. */
public class VideoPlayerJobTest extends ServedAppTest {

    @Test
    public void anEpisodeFromFeaturedPlaysBetweenItsAdsFillsTheTurnedScreenAndHandsOnToTheNext() throws IOException {
        MainActivity main = FavoritesJobTest.startApp();
        waitFor("the region", () -> "US".equals(DiscoveryApplication.geoRegion));
        GridView latest = (GridView) main.findViewById(R.id.latest_videos_grid);
        waitFor("the latest videos", () -> latest.getAdapter() != null && latest.getAdapter().getCount() > 0);
        int reef = 0;
        // Scans the latest-videos grid for the "Reef Patrol" item and keeps its position.
        while (!"Reef Patrol".equals(((VideoListItemModel) latest.getAdapter().getItem(reef)).getEpisodeTitle())) {
            reef++;
        }
        // A null view is enough here, because the click listener only uses the position and id.
        latest.performItemClick(null, reef, reef);
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VideoPlayerActivity player = controller.get();
        VideoView video = (VideoView) player.findViewById(R.id.video_info_fragment_videoview);
        ShadowVideoView playback = shadowOf(video);
        waitFor("the video", () -> playback.getVideoURIString() != null);
        // With no Wi-Fi network set on a phone, the 200 rendition is chosen. Compare the test that
        // sets Wi-Fi and gets 600 or 1500.
        assertEquals(sServer.baseUrl() + "/media/shark-hunters/reef-patrol/200.mp4", playback.getVideoURIString());
        GridView related = (GridView) player.findViewById(R.id.video_player_related_videos_grid);
        assertEquals(5, related.getAdapter().getCount());

        // the stand-in ad server gives this episode a 2 s preroll and a midroll at its cue point (900 s)
        playback.getOnPreparedListener().onPrepared(prepared(playback.getVideoURIString()));
        // While the preroll plays, the episode's VideoView is INVISIBLE and not started.
        waitFor("the preroll", () -> video.getVisibility() == View.INVISIBLE);
        assertNotEquals(ShadowVideoView.START, playback.getCurrentVideoState());
        pass(Duration.ofSeconds(2));
        waitFor("the episode", () -> playback.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(View.VISIBLE, video.getVisibility());
        // 900000 ms is the 900 s cue point, so the seek triggers the midroll, which pauses the
        // episode.
        video.seekTo(900000);
        waitFor("the midroll", () -> playback.getCurrentVideoState() == ShadowVideoView.PAUSE);
        assertEquals(View.INVISIBLE, video.getVisibility());
        pass(Duration.ofSeconds(2));
        assertEquals(ShadowVideoView.START, playback.getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());
        // Related videos pause the episode, and Back brings it back playing
        Fragment infoFragment = player.getSupportFragmentManager().findFragmentById(R.id.video_info_fragment);
        player.findViewById(R.id.video_info_fragment_related_videos_button).performClick();
        // Idling the main looper runs the pending fragment transaction before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, playback.getCurrentVideoState());
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(infoFragment.isVisible());
        assertEquals(ShadowVideoView.START, playback.getCurrentVideoState());
        // the analytics get an ad start and an ad completion for each of the two ads
        assertEquals(2, ShadowLog.getLogsForTag("ADMS").stream().filter(log -> log.msg.startsWith("trackEvents event22")).count());
        assertEquals(2, ShadowLog.getLogsForTag("ADMS").stream().filter(log -> log.msg.startsWith("trackEvents event23")).count());

        View toolbar = player.findViewById(R.id.video_player_main_toolbar);
        View info = player.findViewById(R.id.video_info_fragment_textviews_and_buttons_layout);
        // Turning to landscape hides the toolbar and the info block so the video fills the screen;
        // turning back brings the toolbar back.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Completion with a null player is enough for the player to load the next episode.
        playback.getOnCompletionListener().onCompletion(null);
        waitFor("the next video", () -> playback.getVideoURIString().contains("/great-white-chase/"));

        player.findViewById(R.id.video_info_fragment_related_videos_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening related videos hides the info fragment. Picking item 0 plays that video and
        // shows the info fragment again.
        assertTrue(infoFragment.isHidden());
        related.performItemClick(null, 0, 0);
        waitFor("the picked video", () -> playback.getVideoURIString().contains("/reef-patrol/"));
        assertTrue(infoFragment.isVisible());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void onATabletAStoredVideoPlaysGoesFullScreenByTheToggleAndOffersBuyAndRelated() throws IOException {
        MainActivity main = startApp();
        // The buy button needs the show's buy link, which arrives with the app data, so the test
        // waits for it first.
        waitFor("the buy links", () -> MainActivity.getShowBuyUrl("APL/Desert Trackers") != null);
        // The payload only needs href and episode_title to start the player through
        // MainActivity.onVideoClicked.
        main.onVideoClicked(new DiscoveryObjectJsonSerializator().fromJson("{\"href\":\"" + sServer.baseUrl()
                + "/tv-shows/desert-trackers/videos/sand-and-stars\",\"episode_title\":\"Sand and Stars\"}", Payload.class));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowVideoView playback = shadowOf((VideoView) player.findViewById(R.id.video_info_fragment_videoview));
        waitFor("the video", () -> playback.getVideoURIString() != null);
        // A large screen gets the 600 rendition even with no Wi-Fi network set.
        assertEquals(sServer.baseUrl() + "/media/desert-trackers/sand-and-stars/600.mp4", playback.getVideoURIString());

        player.findViewById(R.id.video_info_fragment_buy_button).performClick();
        // The started intent carries the store link's intent under Intent.EXTRA_INTENT, the way a
        // chooser wraps its target.
        Intent buy = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/tv/show?id=desert_trackers", buy.getDataString());

        View toggle = player.findViewById(R.id.video_info_fragment_full_screen_button);
        View toolbar = player.findViewById(R.id.video_player_main_toolbar);
        Fragment related = player.getSupportFragmentManager().findFragmentById(R.id.video_related_videos_fragment);
        // The first toggle hides the toolbar and the related fragment; the second restores both.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(related.isHidden());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertTrue(related.isVisible());
        // a touch on the video shows the control until 3 s after the last touch
        View video = player.findViewById(R.id.video_info_fragment_videoview);
        // The same ACTION_DOWN event is dispatched twice. Touches at 0 s and 2 s keep the toggle
        // visible at 4 s, which is 2 s after the last touch, and hide it at 5 s, which is 3 s
        // after.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        video.dispatchTouchEvent(touch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        pass(Duration.ofSeconds(2));
        video.dispatchTouchEvent(touch);
        pass(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, toggle.getVisibility());
        pass(Duration.ofSeconds(1));
        assertEquals(View.GONE, toggle.getVisibility());

        ((GridView) player.findViewById(R.id.video_player_related_videos_grid)).performItemClick(null, 1, 1);
        // Related item 1 is the fennec fox clip.
        waitFor("the picked video", () -> playback.getVideoURIString().contains("/the-fennec-fox/"));
        // clips get no ads
        playback.getOnPreparedListener().onPrepared(prepared(playback.getVideoURIString()));
        // Without any ads, the clip starts as soon as it is prepared.
        waitFor("the clip", () -> playback.getCurrentVideoState() == ShadowVideoView.START);
    }

    @Test
    public void onWifiThePhoneTakesThe600KAndTheTabletThe1500KRendition() {
        waitFor("the region", () -> "US".equals(DiscoveryApplication.geoRegion));
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is what moves both devices off the lowest rendition.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        assertEquals(sServer.baseUrl() + "/media/shark-hunters/reef-patrol/600.mp4", videoUri(play("shark-hunters/videos/reef-patrol")));
        // Adding large-land turns the same device into a tablet for the second player, which then
        // takes 1500.
        RuntimeEnvironment.setQualifiers("+large-land");
        assertEquals(sServer.baseUrl() + "/media/shark-hunters/reef-patrol/1500.mp4", videoUri(play("shark-hunters/videos/reef-patrol")));
    }

    @Test
    public void theGeoCheckRefusesAVideoOutsideItsRegionAndEveryVideoBeforeTheRegionIsKnown() {
        // Clearing the region and waiting for "US" again makes sure the region query has finished
        // before its URL is replaced.
        DiscoveryApplication.geoRegion = "";
        waitFor("the region", () -> "US".equals(DiscoveryApplication.geoRegion));
        String regionFeed = Constants.FEED_URL_GEO_REGION_QUERY;
        // With the region query pointing at a missing path and the region cleared, the region
        // stays unknown for the next player.
        Constants.FEED_URL_GEO_REGION_QUERY = sServer.baseUrl() + "/no-region";
        DiscoveryApplication.geoRegion = "";
        try {
            // An unknown region refuses the video: the not-available title shows and no URI is
            // set.
            VideoPlayerActivity unknown = play("shark-hunters/videos/reef-patrol");
            assertEquals(View.VISIBLE, unknown.findViewById(R.id.video_info_fragment_not_available_title).getVisibility());
            assertNull(videoUri(unknown));
        } finally {
            Constants.FEED_URL_GEO_REGION_QUERY = regionFeed;
            DiscoveryApplication.geoRegion = "US";
        }
        // only allowed in GB
        VideoPlayerActivity refused = play("deep-sea-salvage/videos/raising-the-anchor");
        // The region is "US" again, so this GB-only video is refused: the VideoView is INVISIBLE
        // and has no URI.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.video_info_fragment_not_available_title).getVisibility());
        assertEquals(View.INVISIBLE, refused.findViewById(R.id.video_info_fragment_videoview).getVisibility());
        assertNull(videoUri(refused));
    }

    @Test
    public void aVideoWhoseFeedLacksItsTitlesDescriptionAndAspectRatioPlays() throws IOException {
        waitFor("the region", () -> "US".equals(DiscoveryApplication.geoRegion));
        String videoFeed = Constants.VIDEO_FEED_BASE_URI;
        // The video feed base is pointed at a content server without those four fields. The %s
        // slot takes the show and video path, as it does for the real feed.
        Constants.VIDEO_FEED_BASE_URI = contentServerWithout("series_title", "episode_title", "description", "aspect_ratio_code")
                + "/contents/%s?schema=contents/1&format=application/json&embed=pages.body";
        try {
            // open is used rather than play, because play waits for a non-empty episode name,
            // which never comes here.
            VideoPlayerActivity player = open("shark-hunters/videos/reef-patrol");
            waitFor("the video", () -> videoUri(player) != null);
            assertEquals(sServer.baseUrl() + "/media/shark-hunters/reef-patrol/200.mp4", videoUri(player));
            // The video still plays at the default 200 rendition, and the episode name stays
            // empty.
            assertEquals(0, ((TextView) player.findViewById(R.id.video_info_fragment_episode_name)).length());
        } finally {
            Constants.VIDEO_FEED_BASE_URI = videoFeed;
        }
    }

    private static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ad and geo decisions need the ads URL and the region, so this waits for both before the
        // app is used.
        waitFor("the app config and region", () -> Constants.FW_ADS_URL != null && "US".equals(DiscoveryApplication.geoRegion));
        return main;
    }

    /** Opens the player and waits for the video info. */
    private static VideoPlayerActivity play(String showAndVideo) {
        // The episode name is filled only after the video feed has loaded, so waiting for it means
        // the feed and the geo check have run.
        VideoPlayerActivity player = open(showAndVideo);
        TextView episode = (TextView) player.findViewById(R.id.video_info_fragment_episode_name);
        waitFor("the video info", () -> episode.length() > 0);
        return player;
    }

    /** Opens the player with the extras MainActivity.onVideoClicked sets. */
    private static VideoPlayerActivity open(String showAndVideo) {
        // The page URL is built from the test server base, "/tv-shows/" and, for example,
        // "shark-hunters/videos/reef-patrol".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_url_extra", sServer.baseUrl() + "/tv-shows/" + showAndVideo);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static String videoUri(VideoPlayerActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_info_fragment_videoview)).getVideoURIString();
    }

    /** A media player prepared on the given video, 43 minutes long, as the video view hands it on. */
    private static MediaPlayer prepared(String uri) throws IOException {
        // Registers this URI with ShadowMediaPlayer so prepare succeeds. The second MediaInfo
        // argument, 0, is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(2580000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(uri);
        // The player is prepared synchronously, so the listener receives a player that is already
        // in the prepared state.
        player.prepare();
        return player;
    }
}
