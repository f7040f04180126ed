/*
 * Shares a show from its details screen and a video from the player, with three installed apps
 * that accept plain-text ACTION_SEND. The test then checks the intent the chooser builds for each
 * app. It uses the FavoritesJobTest helpers to install the apps, start the app and navigate. Each
 * next screen is built from the intent that the previous click started, so every step needs the
 * click before it to have started an activity. The expected texts come from the content server's
 * show "Shark Hunters" and its video "Reef Patrol".
 */
package com.veltavo.apl.Utils;

import static com.veltavo.apl.Fragments.FavoritesJobTest.installApp;
import static com.veltavo.apl.Fragments.FavoritesJobTest.navigate;
import static com.veltavo.apl.Fragments.FavoritesJobTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.Spanned;
import android.widget.ListView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Activities.ShowViewActivity;
import com.veltavo.apl.Activities.VideoPlayerActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.widgets.MainToolbar.MainFragments;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Share: a show from Show details and a video from the player, each app getting its own content. */
public class ShareJobTest extends ServedAppTest {

    @Test
    public void showsAndVideosAreSharedWithEachAppsOwnContent() {
        // Three matching apps give the chooser three targets, which share() requires exactly.
        for (String app : new String[] {"com.google.android.gm", "com.facebook.katana", "com.example.chat"}) {
            installApp(app, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        }
        MainActivity main = startApp();
        navigate(main, MainFragments.SHOWS_FRAGMENT);
        ListView shows = (ListView) main.findViewById(R.id.shows_view_list);
        // The list fills after the feed arrives, so the test clicks only once a row exists.
        waitFor("the shows", () -> shows.getChildCount() > 0);
        shows.getChildAt(0).findViewById(R.id.shows_view_list_item_image).performClick();
        // The details screen is built from the intent the tap started, so it gets the same extras
        // as on a device.
        ShowViewActivity details = Robolectric.buildActivity(ShowViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Map<String, Intent> show = share(details, R.id.show_details_fragment_share_button);
        String page = sServer.baseUrl() + "/tv-shows/shark-hunters";
        // Each app gets its own text: the chat app gets a sentence with the page address, the
        // social app gets the address only, and mail gets HTML with a subject and the show's
        // description.
        assertEquals("Watch Shark Hunters: " + page, show.get("com.example.chat").getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(page, show.get("com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT));
        Intent mail = show.get("com.google.android.gm");
        assertEquals("text/html", mail.getType());
        assertEquals("Check out Shark Hunters", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(((Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT)).toString().contains("A crew follows the big sharks"));

        String href = sServer.baseUrl() + "/tv-shows/shark-hunters/videos/reef-patrol";
        // The player is opened directly with the video's page address under the extra key
        // "video_url_extra".
        Intent open = new Intent(main, VideoPlayerActivity.class).putExtra("video_url_extra", href);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        // The test uses the favourite button becoming enabled as its sign that the video has
        // loaded, and it shares only after that.
        waitFor("the video", () -> player.findViewById(R.id.video_info_fragment_favourite_button).isEnabled());
        Map<String, Intent> video = share(player, R.id.video_info_fragment_share_button);
        assertEquals("Watch Shark Hunters - Reef Patrol: " + href, video.get("com.example.chat").getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(href, video.get("com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(video.get("com.google.android.gm").getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
                .contains("Full episode of Shark Hunters: Reef Patrol."));
    }

    /** Taps the share button and returns the chooser's intents by the package each is pinned to. */
    private static Map<String, Intent> share(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Map<String, Intent> targets = new HashMap<>();
        // The chooser holds one target in EXTRA_INTENT and the others in EXTRA_INITIAL_INTENTS, so
        // both are read to cover all targets.
        Intent last = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        targets.put(last.getPackage(), last);
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.put(((Intent) p).getPackage(), (Intent) p);
        }
        // Targets are keyed by package, so two intents for the same package would collapse into
        // one entry; a size of 3 therefore also proves the packages are distinct.
        assertEquals(3, targets.size());
        return targets;
    }
}
