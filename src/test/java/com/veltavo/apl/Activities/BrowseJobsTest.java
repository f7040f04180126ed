/*
 * Robolectric tests that drive the app's main, show and video screens through their views, then
 * check which fragment, text, banner, stored favourite or started intent results. Each test begins
 * with startApp or with an intent taken from the previous activity's shadow, and builds the next
 * activity itself with Robolectric, so navigation is followed one screen at a time. Content that
 * arrives later, such as banners, feeds, images and air dates, is polled with waitFor conditions.
 * The main looper is idled after clicks that switch fragments. Tests marked large-land get the
 * tablet layouts, which use pagers, toolbar buttons and other view ids than the phone ones.
 */
package com.veltavo.apl.Activities;

import static com.veltavo.apl.Fragments.FavoritesJobTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Fragments.ScheduleViewFragment;
import com.veltavo.apl.Fragments.ShowsViewFragment;
import com.veltavo.apl.Fragments.VideosViewFragment;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.adapters.ShowFeaturedItemAdapter;
import com.veltavo.apl.adapters.ViewPagerAdapter;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ExpandableGridView;
import com.veltavo.apl.widgets.MainToolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Browse jobs: navigation with banners, Featured, Shows, Show details and videos, Videos, offline. */
public class BrowseJobsTest extends ServedAppTest {

    /** Opens a section as the toolbar's menu and buttons do. */
    private static void open(MainActivity activity, MainToolbar.MainFragments section) {
        ((MainToolbar) activity.findViewById(R.id.main_activity_main_toolbar)).dispatchNavigationItemSelected(section);
        // Idling runs the queued fragment switch and other main-thread work, so callers can look
        // up the new section as soon as open returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown section is found by the main fragment tag rather than by a container id; tests
     * check its class to tell which section is active.
     */
    private static Fragment mainFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG);
    }

    /** Waits for a banner image in the activity's container other than the one given (null: any). */
    private static View waitForBanner(DiscoveryWorkActivity activity, int container, View old) {
        // The container is looked up once and read again on each poll, so the condition sees
        // banners that are added after this call.
        ViewGroup banner = (ViewGroup) activity.findViewById(container);
        // A banner counts only when the container holds exactly one child, that child is not the
        // old view, and the child's first child is an ImageView with a drawable; passing the
        // earlier banner makes the wait pass only once a new view has replaced it.
        waitFor("the banner", () -> banner.getChildCount() == 1 && banner.getChildAt(0) != old
                && ((ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        // The view is returned so that a later call can pass it as the banner to wait past.
        return banner.getChildAt(0);
    }

    /**
     * Text is turned into a String because getText gives a CharSequence, which would not equal a
     * plain String in assertEquals.
     */
    private static String text(DiscoveryWorkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneMenuSwitchesSectionHeaderAndBanner() {
        MainActivity activity = startApp();
        // The Featured banner is kept so that the wait after the switch needs a different view and
        // cannot pass on this one.
        View featuredBanner = waitForBanner(activity, R.id.main_activity_ad_banner_container, null);

        activity.findViewById(R.id.channel_icon).performClick();
        // The channel icon opens a popup; its content view, taken from the shadow application's
        // latest popup window, holds the menu rows.
        ViewGroup menu = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(2).performClick(); // rows: Featured, separator, Shows, ...
        // Idling lets the menu's switch commit before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mainFragment(activity) instanceof ShowsViewFragment);
        assertEquals(activity.getString(R.string.shows), text(activity, R.id.header_text));
        // The Shows section must bring its own banner view, not keep showing the Featured one.
        waitForBanner(activity, R.id.main_activity_ad_banner_container, featuredBanner);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletButtonsSwitchSectionAndBannerAlsoFromAShow() {
        MainActivity activity = startApp();
        View featuredBanner = waitForBanner(activity, R.id.main_activity_ad_banner_container, null);
        // On the tablet the toolbar button takes the place of the phone's popup menu.
        activity.findViewById(R.id.shows_view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainFragment(activity) instanceof ShowsViewFragment);
        waitForBanner(activity, R.id.main_activity_ad_banner_container, featuredBanner);

        ListView list = (ListView) activity.findViewById(R.id.shows_view_list);
        waitFor("the shows", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.shows_view_list_item_image).performClick();
        // Tapping the image only records the intent on the shadow; the test builds
        // ShowViewActivity from it, and setup brings it to the resumed state.
        ShowViewActivity show = Robolectric.buildActivity(ShowViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // null is passed because this is another activity and container, so any banner that shows
        // is enough.
        waitForBanner(show, R.id.show_activity_ad_banner_container, null);
        show.findViewById(R.id.videos_view_button).performClick();
        // The videos button leads back to a new MainActivity, which must open on the Videos
        // section.
        MainActivity videos = Robolectric.buildActivity(MainActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        assertTrue(mainFragment(videos) instanceof VideosViewFragment);
        waitForBanner(videos, R.id.main_activity_ad_banner_container, null);
    }

    @Test
    public void phoneFeaturedShowsInOrderAndRecentVideosOpenTheirScreens() {
        MainActivity activity = startApp();
        GridView shows = (GridView) activity.findViewById(R.id.featured_shows_grid);
        GridView videos = (GridView) activity.findViewById(R.id.latest_videos_grid);
        // The served data is expected to give 3 featured shows and 12 latest videos.
        waitFor("the featured shows", () -> shows.getAdapter().getCount() == 3);
        waitFor("the latest videos", () -> videos.getAdapter().getCount() == 12);
        assertTrue(shows.isShown());
        activity.findViewById(R.id.latest_videos_button).performClick();
        // The two tab buttons swap which grid is visible rather than loading a new screen.
        assertTrue(videos.isShown());
        assertFalse(shows.isShown());

        // performItemClick takes no view here; position 1 must open the second featured show.
        shows.performItemClick(null, 1, 0);
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowViewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Desert Trackers", ((Objects) show.getSerializableExtra("show_model_extra")).getName());
        videos.performItemClick(null, 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The expected video URL is built on the served base URL, so it holds whatever port the
        // server got.
        assertEquals(sServer.baseUrl() + "/tv-shows/shark-hunters/videos/tagging-a-tiger-shark", video.getStringExtra("video_url_extra"));

        activity.findViewById(R.id.featured_shows_button).performClick();
        List<Objects> reordered = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            reordered.add((Objects) shows.getAdapter().getItem(i));
        }
        // After this the items at positions 0, 1 and 2 have featured orders 5, 2 and 2.
        reorderFeatured(reordered);
        ((ShowFeaturedItemAdapter) shows.getAdapter()).setModelList(reordered);
        shadowOf(Looper.getMainLooper()).idle();
        // All three shows must stay after the reorder, so the repeated order 2 drops none of them.
        assertEquals(3, shows.getChildCount());
        // With orders 5, 2, 2 the item of order 2 at index 1 must come first, and the item of
        // order 5, past the count of three, must come last.
        assertEquals(reordered.get(1), shows.getAdapter().getItem(0));
        assertEquals(reordered.get(0), shows.getAdapter().getItem(2));
    }

    /** Gives the three featured shows orders 5, 2 and 2: one past the count, and a repeat. */
    private static void reorderFeatured(List<Objects> featured) {
        // i = 0 gets 5, while i = 1 and i = 2 both get 2, which gives one out-of-range order and
        // one tie.
        for (int i = 0; i < 3; i++) {
            featured.get(i).setFeatured_order(i == 0 ? 5 : 2);
        }
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletFeaturedPagesShowsInOrderAndRecentVideos() {
        MainActivity activity = startApp();
        ViewPager shows = (ViewPager) activity.findViewById(R.id.featured_shows_pager);
        ViewPager videos = (ViewPager) activity.findViewById(R.id.most_popular_videos_pager);
        // The featured pager must show a single page holding all three shows.
        waitFor("the featured shows", () -> shows.getChildCount() == 1 && ((ViewGroup) shows.getChildAt(0)).getChildCount() == 3);
        // The videos pager must report 3 pages and have at least one page laid out.
        waitFor("the latest videos", () -> videos.getAdapter().getCount() == 3 && videos.getChildCount() > 0);
        ViewGroup shown = (ViewGroup) shows.getChildAt(0);
        // side by side, each as wide as its image
        for (int i = 1; i < 3; i++) {
            // Each tile after the first must have a positive width and start at or after the right
            // edge of the tile before it.
            assertTrue(shown.getChildAt(i).getWidth() > 0 && shown.getChildAt(i).getLeft() >= shown.getChildAt(i - 1).getRight());
        }

        List<Objects> reordered = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The tablet page gives no adapter item per tile, so each tile is clicked and the show
            // is read from the intent it starts; this collects the shows in shown order.
            shown.getChildAt(i).performClick();
            reordered.add((Objects) shadowOf(activity).getNextStartedActivity().getSerializableExtra("show_model_extra"));
        }
        assertEquals("Desert Trackers", reordered.get(1).getName());
        // The pager's last child is read as the first page, and it must hold five video tiles.
        ViewGroup firstPage = (ViewGroup) videos.getChildAt(videos.getChildCount() - 1);
        assertEquals(5, firstPage.getChildCount());
        firstPage.getChildAt(0).performClick();
        assertEquals(sServer.baseUrl() + "/tv-shows/shark-hunters/videos/tagging-a-tiger-shark",
                shadowOf(activity).getNextStartedActivity().getStringExtra("video_url_extra"));

        // The shows read from the intents get orders 5, 2 and 2 in shown order, as in the phone
        // test.
        reorderFeatured(reordered);
        ((ViewPagerAdapter) shows.getAdapter()).setModelList(reordered);
        // Setting the same adapter again makes the pager drop its pages and build them again, so
        // the new order is laid out.
        shows.setAdapter(shows.getAdapter());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) shows.getChildAt(0);
        assertEquals(3, page.getChildCount());
        // The first tile must now open the show that got order 2 at index 1, the same result as on
        // the phone.
        page.getChildAt(0).performClick();
        assertEquals(reordered.get(1).getName(),
                ((Objects) shadowOf(activity).getNextStartedActivity().getSerializableExtra("show_model_extra")).getName());
    }

    @Test
    public void phoneShowsListTogglesFavouritesAndOpensShowVideosAndDetails() {
        MainActivity activity = startApp();
        open(activity, MainToolbar.MainFragments.SHOWS_FRAGMENT);
        ListView list = (ListView) activity.findViewById(R.id.shows_view_list);
        // Five shows must be loaded and at least three rows laid out, so that getChildAt(2)
        // exists.
        waitFor("the shows", () -> list.getAdapter().getCount() == 5 && list.getChildCount() > 2);
        View row = list.getChildAt(2);
        assertEquals("Desert Trackers", ((TextView) row.findViewById(R.id.shows_view_list_item_series_title_text)).getText().toString());

        row.findViewById(R.id.shows_view_list_item_favourite_button).performClick();
        // The storage is read directly, so the test checks what the button saved and not what the
        // row shows.
        FavoritesStorage favourites = new FavoritesStorage(activity, FavoritesStorage.Type.SHOWS);
        assertEquals(1, favourites.count());
        row.findViewById(R.id.shows_view_list_item_favourite_button).performClick();
        // The same storage object is refreshed before the second count, because it was created
        // before the second click.
        favourites.refreshCache();
        assertEquals(0, favourites.count());

        row.findViewById(R.id.shows_view_list_item_play_button).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals("Desert Trackers", ((Objects) videos.getSerializableExtra("show_model_extra")).getName());
        // The play button must ask the show screen to go straight to its videos.
        assertTrue(videos.getBooleanExtra("show_go_to_videos_view_extra", false));
        row.findViewById(R.id.shows_view_list_item_image).performClick();
        // The default of true makes the assert fail if the image click leaves the extra out; it
        // must be set to false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("show_go_to_videos_view_extra", true));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletShowsNextAirDateOpensTheScheduleForThatShow() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.shows_view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.shows_view_list);
        // Row 1's schedule button becomes visible only once its air date has loaded, so the test
        // waits for that before reading the overlay.
        waitFor("the air dates", () -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(R.id.shows_view_list_item_schedule_button).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.shows_view_list_item_schedule_button_date_overlay)).getText().length() > 0);

        list.getChildAt(1).findViewById(R.id.shows_view_list_item_schedule_button).performClick();
        // Only the switch itself: running the looper on the tablet Schedule does not return yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(mainFragment(activity) instanceof ScheduleViewFragment);
        // The selected text colour on the schedule button shows the toolbar marked the Schedule
        // section as active.
        assertEquals(activity.getResources().getColor(R.color.main_toolbar_selected_textColor),
                ((TextView) activity.findViewById(R.id.schedule_view_button)).getCurrentTextColor());
    }

    /** Starts the app and taps the first featured show; gives the intent that opens its page. */
    private static Intent firstFeaturedShow() {
        // startApp opens the phone layout here, where the featured shows are a grid.
        MainActivity main = startApp();
        GridView shows = (GridView) main.findViewById(R.id.featured_shows_grid);
        waitFor("the featured shows", () -> shows.getAdapter().getCount() == 3);
        // Position 0 is the first featured show, whose details the phone test expects to be Shark
        // Hunters.
        shows.performItemClick(null, 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aShowWhoseSeriesIdHasSpacesStillGetsItsNextAirDay() {
        Intent intent = firstFeaturedShow();
        Objects show = (Objects) intent.getSerializableExtra("show_model_extra");
        // The series id is padded with spaces and put back in the intent before the activity is
        // built, so the screen reads the padded value.
        show.setSeries_id(" 101 ");
        ShowViewActivity activity = Robolectric.buildActivity(ShowViewActivity.class,
                intent.putExtra("show_model_extra", show)).setup().get();
        // The air date must still be found, so the id is matched despite its spaces.
        waitFor("the next air day", () -> text(activity, R.id.show_details_fragment_schedule_button_date_overlay).length() > 0);
    }

    @Test
    public void phoneShowDetailsThenTheShowsVideos() {
        ShowViewActivity activity = Robolectric.buildActivity(ShowViewActivity.class, firstFeaturedShow()).setup().get();
        View details = activity.getSupportFragmentManager().findFragmentById(R.id.show_details_fragment).getView();
        View videos = activity.getSupportFragmentManager().findFragmentById(R.id.show_videos_fragment).getView();
        // On the phone the details and the videos share one screen, with only the details shown at
        // first.
        assertTrue(details.isShown());
        assertFalse(videos.isShown());
        assertEquals("Shark Hunters", text(activity, R.id.show_details_series_title_text));
        assertEquals("A crew follows the big sharks of the southern reefs.", text(activity, R.id.show_details_description_text));
        ImageView image = (ImageView) activity.findViewById(R.id.show_details_image);
        // The phone must load the image with an intrinsic width of 320, where the tablet test
        // expects 640.
        waitFor("the show image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 320);
        waitFor("the next air day", () -> text(activity, R.id.show_details_fragment_schedule_button_date_overlay).length() > 0);
        waitForBanner(activity, R.id.show_activity_ad_banner_container, null);

        activity.findViewById(R.id.show_details_fragment_favourite_button).performClick();
        assertEquals(1, new FavoritesStorage(activity, FavoritesStorage.Type.SHOWS).count());
        activity.findViewById(R.id.show_details_fragment_buy_button).performClick();
        // The started intent wraps the store intent in EXTRA_INTENT, as a chooser does, so the
        // store link is read from inside it.
        Intent buy = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/tv/show?id=shark_hunters", buy.getDataString());
        activity.findViewById(R.id.show_details_fragment_schedule_button).performClick();
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        // detachFrom reads from the intent which section MainActivity is to open, and it must be
        // Schedule.
        assertEquals(MainToolbar.MainFragments.SCHEDULE_FRAGMENT, MainToolbar.MainFragments.detachFrom(schedule));
        assertEquals("Shark Hunters", ((Objects) schedule.getSerializableExtra("show_model_extra")).getName());

        activity.findViewById(R.id.show_details_fragment_play_button).performClick();
        // The play button swaps fragments inside this activity, so idling is needed before the
        // videos view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videos.isShown());
        GridView grid = (GridView) activity.findViewById(R.id.show_videos_grid);
        waitFor("the show's videos", () -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 0, 0);
        assertEquals(sServer.baseUrl() + "/tv-shows/shark-hunters/videos/tagging-a-tiger-shark",
                shadowOf(activity).getNextStartedActivity().getStringExtra("video_url_extra"));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletShowDetailsBesideTheShowsVideos() {
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.featured_shows_pager);
        waitFor("the featured shows", () -> pager.getChildCount() == 1 && ((ViewGroup) pager.getChildAt(0)).getChildCount() == 3);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(2).performClick();
        ShowViewActivity activity = Robolectric.buildActivity(ShowViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Deep Sea Salvage", text(activity, R.id.show_details_series_title_text));
        // This show has no buy link, so its buy button is gone rather than only hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.show_details_fragment_buy_button).getVisibility());
        ImageView image = (ImageView) activity.findViewById(R.id.show_details_image);
        waitFor("the retina image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 640);
        GridView grid = (GridView) activity.findViewById(R.id.show_videos_grid);
        // On the tablet the videos grid is visible beside the details without any click.
        assertTrue(grid.isShown());
        waitFor("the show's videos", () -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void phoneVideosTogglesFullEpisodesAndMostRecent() {
        MainActivity activity = startApp();
        open(activity, MainToolbar.MainFragments.VIDEOS_FRAGMENT);
        GridView full = (GridView) activity.findViewById(R.id.full_episodes_grid);
        GridView recent = (GridView) activity.findViewById(R.id.most_recent_videos_grid);
        // Both grids are loaded at once: 5 full episodes and 12 recent videos.
        waitFor("the videos", () -> full.getAdapter().getCount() == 5 && recent.getAdapter().getCount() == 12);
        assertTrue(full.isShown());
        assertFalse(recent.isShown());

        activity.findViewById(R.id.most_recent_videos_button).performClick();
        assertTrue(recent.isShown());
        assertFalse(full.isShown());
        // performItemClick goes through the adapter, so the hidden full-episodes grid can still
        // open its first episode.
        full.performItemClick(null, 0, 0);
        assertEquals(sServer.baseUrl() + "/tv-shows/shark-hunters/videos/reef-patrol",
                shadowOf(activity).getNextStartedActivity().getStringExtra("video_url_extra"));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletVideosShowsBothExpandedGrids() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.videos_view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableGridView full = (ExpandableGridView) activity.findViewById(R.id.full_episodes_grid_view);
        ExpandableGridView recent = (ExpandableGridView) activity.findViewById(R.id.most_popular_videos_grid);
        // Child counts, not adapter counts, are checked: each of the 5 and 12 items must be laid
        // out as a view, with no scrolling.
        waitFor("the videos", () -> full.getChildCount() == 5 && recent.getChildCount() == 12);
        assertTrue(full.isShown() && recent.isShown());
    }

    @Test
    public void offlineShowsTheLastFetchedFeedsAndOneNetworkMessage() {
        MainActivity activity = startApp();
        GridView featured = (GridView) activity.findViewById(R.id.featured_shows_grid);
        GridView latest = (GridView) activity.findViewById(R.id.latest_videos_grid);
        waitFor("the feeds", () -> featured.getAdapter().getCount() == 3 && latest.getAdapter().getCount() == 12);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and wifi are marked disconnected, so any connectivity check made from
            // here on finds no network.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        open(activity, MainToolbar.MainFragments.SHOWS_FRAGMENT);
        ListView shows = (ListView) activity.findViewById(R.id.shows_view_list);
        // The shows are counted without waiting because the list must come from feeds fetched
        // before going offline.
        assertEquals(5, shows.getAdapter().getCount());
        waitFor("the rows", () -> shows.getChildCount() > 0);
        shows.getChildAt(0).findViewById(R.id.shows_view_list_item_image).performClick();
        Intent showIntent = shadowOf(activity).getNextStartedActivity();
        open(activity, MainToolbar.MainFragments.VIDEOS_FRAGMENT);
        assertEquals(12, ((GridView) activity.findViewById(R.id.most_recent_videos_grid)).getAdapter().getCount());
        // Full episodes were never fetched before going offline, so that grid stays empty.
        assertEquals(0, ((GridView) activity.findViewById(R.id.full_episodes_grid)).getAdapter().getCount());
        // Opening sections offline must not yet show a network dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ShowViewActivity show = Robolectric.buildActivity(ShowViewActivity.class, showIntent).setup().get();
        assertEquals("Shark Hunters", text(show, R.id.show_details_series_title_text));
        // Opening the show page offline must show exactly one dialog, the network problem message,
        // while the page still shows the show's title.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(show.getString(R.string.error_network_problem_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title_text)).getText().toString());
    }
}
