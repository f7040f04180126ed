/*
 * Drives the app under Robolectric through a full favourites round trip, once with default
 * resources and once with the large-land qualifier. The scenario marks one video and three shows
 * as favourites from four screens: the player, the Shows list, a show's details and the schedule
 * info. It then checks that the Favorites section lists them and that tapping them starts the
 * right activity with the right extras. Finally it checks that a long-press removal leaves two.
 * The public static helpers are shared with other job tests: ScheduleJobTest calls startApp and
 * then navigate, which clicks views of the toolbar that startApp's activity has set up.
 */
package com.veltavo.apl.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Activities.ShowViewActivity;
import com.veltavo.apl.Activities.VideoPlayerActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.DiscoveryObjectJsonSerializator;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;
import com.veltavo.apl.widgets.MainToolbar.MainFragments;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Favourites: added in the player, the Shows list, Show details and the schedule info; listed, opened, removed. */
public class FavoritesJobTest extends ServedAppTest {

    @Test
    public void phone() {
        favouritesAreAddedListedOpenedAndRemoved();
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tablet() {
        favouritesAreAddedListedOpenedAndRemoved();
    }

    private void favouritesAreAddedListedOpenedAndRemoved() {
        MainActivity main = startApp();
        // The video is addressed on the test server; the same href is later compared with the
        // payload the Favorites grid hands to the player.
        String href = sServer.baseUrl() + "/tv-shows/shark-hunters/videos/reef-patrol";
        Intent video = new Intent(main, VideoPlayerActivity.class).putExtra("video_url_extra", href);
        // The player is built as a separate activity from an explicit intent. Its favourite button
        // is clicked only once the button reports enabled.
        View favourite = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get()
                .findViewById(R.id.video_info_fragment_favourite_button);
        waitFor("the video", favourite::isEnabled);
        favourite.performClick();

        navigate(main, MainFragments.SHOWS_FRAGMENT);
        ListView shows = (ListView) main.findViewById(R.id.shows_view_list);
        // Two rows are needed: row 1 is marked from the list itself, and row 0 is opened and
        // marked from its details screen.
        waitFor("the shows", () -> shows.getChildCount() > 1);
        shows.getChildAt(1).findViewById(R.id.shows_view_list_item_favourite_button).performClick();
        shows.getChildAt(0).findViewById(R.id.shows_view_list_item_image).performClick();
        // getNextStartedActivity returns and consumes the intent the image tap started, so the
        // details activity is built for row 0's show.
        Robolectric.buildActivity(ShowViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.show_details_fragment_favourite_button).performClick();

        navigate(main, MainFragments.SCHEDULE_FRAGMENT);
        ListView timetable = (ListView) main.findViewById(R.id.schedule_timetable_fragment_timetable);
        waitFor("the timetable", () -> timetable.getAdapter().getCount() > 0);
        // The scan starts at slot 1 and has no bound, so the server's timetable must hold a Desert
        // Trackers item at slot 1 or later.
        int slot = 1;
        while (!"Desert Trackers".equals(((ScheduleItemModel) timetable.getAdapter().getItem(slot)).getDisplayTitle())) {
            slot++;
        }
        // Position and id are both the slot; selecting the item shows its info panel, whose
        // favourite button then marks Desert Trackers.
        timetable.performItemClick(null, slot, slot);
        main.findViewById(R.id.schedule_video_info_fragment_favourite_button).performClick();

        navigate(main, MainFragments.FAVORITES_FRAGMENT);
        GridView favShows = (GridView) main.findViewById(R.id.favorites_shows);
        GridView favVideos = (GridView) main.findViewById(R.id.favorites_videos);
        // Three shows come from the list, the details screen and the schedule. The favourite made
        // in the player shows up only in the videos grid, which holds exactly one item.
        waitFor("the favourite shows", () -> favShows.getChildCount() == 3);
        assertEquals("Deep Sea Salvage", ((Objects) favShows.getAdapter().getItem(0)).getName());
        assertEquals("Shark Hunters", ((Objects) favShows.getAdapter().getItem(1)).getName());
        assertEquals("Desert Trackers", ((Objects) favShows.getAdapter().getItem(2)).getName());
        assertEquals(1, favVideos.getAdapter().getCount());

        favVideos.performItemClick(null, 0, 0);
        // Each getNextStartedActivity call consumes one launch, so this intent is the one the
        // video tap started.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The payload extra is JSON that is read back with the app's own serializer before its
        // href is compared.
        assertEquals(href, new DiscoveryObjectJsonSerializator().fromJson(player.getStringExtra("video_payload"), Payload.class).getHref());
        boolean tablet = ScreenInformation.isTablet(main);
        // On tablets a show cell is a composite whose image takes the tap and which also has a
        // schedule button. On phones the cell itself is passed to the grid's item click.
        View show = tablet ? favShows.getChildAt(1).findViewById(R.id.favorites_show_details_grid_image) : favShows.getChildAt(1);
        if (tablet) {
            View schedule = favShows.getChildAt(1).findViewById(R.id.favorites_show_details_grid_schedule_button);
            // The schedule button is clicked only once it is shown. It must start an intent that
            // MainFragments.detachFrom maps to the Schedule section, carrying Shark Hunters as its
            // show extra.
            waitFor("the next air date", schedule::isShown);
            schedule.performClick();
            Intent onSchedule = shadowOf(main).getNextStartedActivity();
            assertEquals(MainFragments.SCHEDULE_FRAGMENT, MainFragments.detachFrom(onSchedule));
            assertEquals("Shark Hunters", ((Objects) onSchedule.getSerializableExtra("show_model_extra")).getName());
            show.performClick();
        } else {
            favShows.performItemClick(show, 1, 1);
        }
        // Both branches must end with the details activity started for Shark Hunters, the show at
        // grid position 1.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Shark Hunters", ((Objects) details.getSerializableExtra("show_model_extra")).getName());

        // Long-pressing the same cell opens a dialog whose first list row removes the show. Two
        // shows then remain, with Deep Sea Salvage still first.
        show.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor("the removal", () -> favShows.getAdapter().getCount() == 2);
        assertEquals("Deep Sea Salvage", ((Objects) favShows.getAdapter().getItem(0)).getName());
    }

    /** Launches the app as the launcher does and waits for the splash to hand over to Featured. */
    public static MainActivity startApp() {
        // setup() creates, starts and resumes the activity; six seconds are then passed before the
        // test waits for Featured to become the main fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(Duration.ofSeconds(6));
        waitFor("Featured", () -> main.getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG) instanceof FeaturedViewFragment);
        return main;
    }

    /** Opens a section through the toolbar: the phone's section menu or the tablet's buttons. */
    public static void navigate(MainActivity main, MainFragments section) {
        // Buttons are indexed by ordinal minus one, so the enum's first constant has no button and
        // the rest must follow this array's order. For example, a constant with ordinal 4 clicks
        // schedule_view_button.
        if (ScreenInformation.isTablet(main)) {
            int[] buttons = {R.id.featured_view_button, R.id.shows_view_button, R.id.videos_view_button,
                    R.id.schedule_view_button, R.id.my_channel_view_button};
            main.findViewById(buttons[section.ordinal() - 1]).performClick();
        } else {
            // On phones the channel icon opens the section popup, whose rows use the same
            // ordinal-minus-one order.
            main.findViewById(R.id.channel_icon).performClick();
            popupRow(section.ordinal() - 1).performClick();
        }
        // Idling runs what the click posted to the main looper, so the section's views exist when
        // the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of the QuickAction popup shown last (rows and separators alternate). */
    public static View popupRow(int position) {
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A separator follows each row, so row n is child 2n: position 0 is child 0 and position 3
        // is child 6.
        return rows.getChildAt(2 * position);
    }

    /** Installs a fake app whose activity takes the intents that the filter matches. */
    public static void installApp(String packageName, IntentFilter filter) {
        // The fake activity is named after the package plus ".Main". addActivityIfNotPresent keeps
        // an existing entry, so calling again for the same package adds another filter to that
        // activity.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }
}
