/*
 * Drives the Favourites info menu through the main activity, once with default qualifiers and once
 * with large-land. It opens each popup row in turn and checks the dialog or started intent that
 * the row produces. A separate test opens More apps, checks its two items and the intent each one
 * starts, and checks how the header text follows back and section navigation. Rows are picked by
 * position (0 About, 1 share, 2 feedback, 3 rate, 4 More apps, 5 privacy), so reordering the menu
 * breaks these tests.
 */
package com.veltavo.apl.widgets;

import static com.veltavo.apl.Fragments.FavoritesJobTest.installApp;
import static com.veltavo.apl.Fragments.FavoritesJobTest.navigate;
import static com.veltavo.apl.Fragments.FavoritesJobTest.popupRow;
import static com.veltavo.apl.Fragments.FavoritesJobTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.model.apps.Objects;
import com.veltavo.apl.widgets.MainToolbar.MainFragments;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Info menu on Favourites: About, Tell a friend, Feedback, Rate, Privacy and More apps. */
public class InfoMenuJobTest extends ServedAppTest {

    @Test
    public void phone() {
        // Runs the shared menu checks with the default device qualifiers.
        infoMenuItemsDoTheirJobs();
    }

    /**
     * Runs the same checks under large-land, so the tablet layout must expose the same more_icon
     * and the same popup rows in the same order.
     */
    @Test
    @Config(qualifiers = "large-land")
    public void tablet() {
        infoMenuItemsDoTheirJobs();
    }

    private void infoMenuItemsDoTheirJobs() {
        MainActivity main = startApp();
        View more = main.findViewById(R.id.more_icon);
        // The icon must be hidden on the start screen, which proves that navigating to Favourites
        // is what reveals it.
        assertEquals(View.GONE, more.getVisibility());
        navigate(main, MainFragments.FAVORITES_FRAGMENT);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // Row 0 is About; its body joins name, description and version with blank lines, so any
        // change to that layout breaks the exact match below.
        popupRow(0).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.info_about_title), text(about, R.id.message_dialog_title_text));
        assertEquals("APL for Android\n\n" + Constants.APP_DESCRIPTION + "\n\nVersion 1.0", text(about, R.id.message_dialog_text));

        // A chat app that accepts text/plain shares is installed first, so the share intent has a
        // target; the chooser is expected to wrap an intent aimed at that package.
        installApp("com.example.chat", IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        more.performClick();
        popupRow(1).performClick();
        // getNextStartedActivity consumes the recorded start, so each click in this method is
        // matched by exactly one read.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", share.getPackage());
        assertEquals(main.getString(R.string.info_share_body, Constants.APP_ABOUT_PAGE, Constants.APP_DESCRIPTION,
                Constants.APP_DOWNLOAD_PAGE), share.getStringExtra(Intent.EXTRA_TEXT));

        // A mailto SENDTO handler is installed before the feedback row is clicked, so the feedback
        // intent has somewhere to go.
        IntentFilter mailApp = new IntentFilter(Intent.ACTION_SENDTO);
        mailApp.addDataScheme("mailto");
        installApp("com.example.mail", mailApp);
        more.performClick();
        popupRow(2).performClick();
        Uri feedback = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("mailto", feedback.getScheme());
        // The scheme-specific part is the address followed by subject and body parameters; only
        // its start and a package/version fragment of the body are checked, so other body lines
        // may change freely.
        String mail = feedback.getSchemeSpecificPart();
        assertTrue(mail.startsWith(Constants.APP_SUPPORT_EMAIL + "?subject=" + main.getString(R.string.info_feedback_subject) + "&body="));
        assertTrue(mail.contains("Package: com.veltavo.apl\nVersion: 1.0\n"));

        more.performClick();
        popupRow(3).performClick();
        // Row 3 opens the store listing for the app's own package through a market URI.
        assertEquals("market://details?id=com.veltavo.apl", shadowOf(main).getNextStartedActivity().getDataString());

        more.performClick();
        // Row 5 is the privacy policy; row 4 is covered by the other test. Until the new dialog
        // appears getLatestDialog still returns About, hence the wait on that inequality.
        popupRow(5).performClick();
        waitFor("the privacy policy", () -> ShadowDialog.getLatestDialog() != about);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.info_privacy_title), text(privacy, R.id.message_dialog_title_text));
        // The policy is loaded into a WebView as data, so the text is read from the shadow's last
        // load and decoded before its heading is compared.
        String html = shadowOf((WebView) privacy.findViewById(R.id.message_dialog_styled_text)).getLastLoadData().data;
        assertTrue(Uri.decode(html).startsWith("<h1>Privacy policy</h1>"));
    }

    @Test
    public void moreAppsListsTheAppsFeedAndOpensTheStoreOrTheBrowser() {
        MainActivity main = startApp();
        navigate(main, MainFragments.FAVORITES_FRAGMENT);
        main.findViewById(R.id.more_icon).performClick();
        popupRow(4).performClick();
        // The list view appears only after the section has loaded, and its rows only after the
        // feed arrives, hence the two separate waits.
        waitFor("More apps", () -> main.findViewById(R.id.more_apps_list_view) != null);
        ListView apps = (ListView) main.findViewById(R.id.more_apps_list_view);
        waitFor("the apps", () -> apps.getChildCount() == 2);
        assertEquals(main.getString(R.string.info_more_apps), ((TextView) main.findViewById(R.id.header_text)).getText().toString());
        assertEquals("APL Schedule", ((Objects) apps.getAdapter().getItem(0)).getName());
        assertEquals("Wild Quiz", ((Objects) apps.getAdapter().getItem(1)).getName());

        // With no market handler installed, the first item falls back to a chooser that wraps the
        // https Play page for that app.
        apps.getChildAt(0).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.aplschedule", browser.getDataString());

        // Once an app handling the market scheme is installed, the second item starts the market
        // URI directly instead of a chooser.
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        installApp("com.example.store", store);
        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.wildquiz", shadowOf(main).getNextStartedActivity().getDataString());

        // Back brings the My Channel header back; a section opened from More apps keeps its own
        TextView header = (TextView) main.findViewById(R.id.header_text);
        // Idling the main looper runs the back navigation's pending work before the header is
        // read.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.my_channel), header.getText().toString());
        main.findViewById(R.id.more_icon).performClick();
        popupRow(4).performClick();
        // The header must show the More apps title again before switching sections; the Shows
        // section must then replace it with its own title.
        waitFor("More apps", () -> main.getString(R.string.info_more_apps).equals(header.getText().toString()));
        navigate(main, MainFragments.SHOWS_FRAGMENT);
        assertEquals(main.getString(R.string.shows), header.getText().toString());
    }

    /**
     * Reads a dialog text view's text; the id must exist in that dialog's layout.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
