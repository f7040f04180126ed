/*
 * Tests the app's start. The splash activity loads the app config into the static Constants fields
 * and fetches the geo region, then shows the Featured fragment with its show grid. If the config
 * URL fails to load, an error dialog appears and closes the app.
 */
package com.veltavo.apl.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Fragments.FeaturedViewFragment;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.application.DiscoveryApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start: the splash loads the app config and the geo region, then hands over to Featured. */
public class StartJobTest extends ServedAppTest {

    @Test
    public void splashAppliesTheAppConfigAndHandsOverToFeatured() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor("the app config", () -> Constants.FEED_URL_SHOW_VIDEOS != null);
        assertEquals(sServer.baseUrl() + "/videos?sort=recent&formFilter=fullepisode", Constants.FEED_URL_FULL_EPISODES);
        waitFor("the geo region", () -> "US".equals(DiscoveryApplication.geoRegion));

        // The hand-over to Featured is only checked after six more seconds of splash time.
        pass(Duration.ofSeconds(6));
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG);
        assertTrue(main instanceof FeaturedViewFragment);
        GridView shows = (GridView) activity.findViewById(R.id.featured_shows_grid);
        waitFor("the featured shows", () -> shows.getAdapter() != null && shows.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_activity_main_toolbar).getVisibility());
    }

    @Test
    public void anAppConfigThatFailsToLoadShowsTheErrorAndFinishes() {
        String saved = Constants.APP_CONFIG_URL_PROD;
        // Pointing the static prod config URL at a missing path makes the load fail. The finally
        // block puts it back for later tests.
        Constants.APP_CONFIG_URL_PROD = sServer.baseUrl() + "/no-such-config.json";
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("the error box", () -> ShadowDialog.getLatestDialog() != null);
            Dialog box = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.error_network_problem_title),
                    ((TextView) box.findViewById(R.id.message_dialog_title_text)).getText().toString());
            // android.R.id.button1 is the dialog's positive button. Clicking it makes the activity
            // finish.
            box.findViewById(android.R.id.button1).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            Constants.APP_CONFIG_URL_PROD = saved;
        }
    }
}
