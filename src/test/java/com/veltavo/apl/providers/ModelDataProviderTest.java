/*
 * Tests ModelDataProvider's cache of the most recent videos. A fresh cache answers instead of the
 * network. An expired cache is fetched again when online but still used offline. A fetch that
 * fails with nothing cached yields null and a dialog. Before each test both video feeds point at
 * the content server, which gives 12 recent videos and 5 full episodes, so pointing one address at
 * the other shows where an answer came from. age rewrites the cache timestamp, and setOnline fakes
 * the network state.
 */
package com.veltavo.apl.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.network.FeedListParser.ListType;

import fi.brivevo.androidutilslib.util.DateTime;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The feed cache: its lifetime, the offline fallback and the one network message per change. */
public class ModelDataProviderTest extends ServedAppTest {
    /**
     * The feed addresses are static and shared by all tests, so they are saved here and restored
     * after each test.
     */
    private String mSavedRecent, mSavedFull;
    private Activity mActivity;

    @Before
    public void pointVideoFeedsAtContentServer() {
        mSavedRecent = Constants.FEED_URL_MOST_RECENT_VIDEOS;
        mSavedFull = Constants.FEED_URL_FULL_EPISODES;
        Constants.FEED_URL_MOST_RECENT_VIDEOS = sServer.baseUrl() + "/videos?sort=recent";
        Constants.FEED_URL_FULL_EPISODES = sServer.baseUrl() + "/videos?sort=recent&formFilter=fullepisode";
        // A bare Activity hosts the provider; the dialogs the second test counts are shown on it.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreFeeds() {
        Constants.FEED_URL_MOST_RECENT_VIDEOS = mSavedRecent;
        Constants.FEED_URL_FULL_EPISODES = mSavedFull;
    }

    /** Fetches the most recent videos, cached under the given name; null when nothing was set. */
    private List fetch(String dataName) {
        // A one-element array lets the lambda store the list; it stays null when the provider
        // never sets one.
        final List[] set = new List[1];
        ModelDataProvider provider = new ModelDataProvider(ListType.VIDEO_LIST_MOST_RECENT_VIDEOS, dataName,
                list -> set[0] = list, mActivity);
        provider.startDataFetch();
        waitFor("the fetch", provider::isFinished);
        return set[0];
    }

    /** Dates the cached most recent videos back by the given seconds (the cache keeps wall-clock time). */
    private void age(long seconds) {
        // Subtracting from the current time moves the stored timestamp back. For example, the
        // lifetime minus 10 leaves the cache 10 seconds short of expiring.
        mActivity.getSharedPreferences("discovery-model-data-cache", Context.MODE_PRIVATE).edit()
                .putLong("videolist-mostrecent-timestamp", DateTime.getCurrentTime() - seconds).commit();
    }

    private void setOnline(boolean online) {
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi get the same state, so every network type reports it.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
    }

    @Test
    public void theCacheServesUntilItsLifetimeEndsAndWhenOfflineEvenAfter() {
        assertEquals(12, fetch("mostrecent").size());
        // A different feed under the same name shows whether the next answer came from the cache.
        Constants.FEED_URL_MOST_RECENT_VIDEOS = Constants.FEED_URL_FULL_EPISODES;
        age(Constants.DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS - 10);
        // This is still 12 although the address now serves 5, so the answer came from the cache.
        assertEquals(12, fetch("mostrecent").size());

        age(Constants.DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS + 10);
        setOnline(false);
        // The cache is 10 seconds past its lifetime, yet offline it still answers with 12; back
        // online, the network's 5 replace it.
        assertEquals(12, fetch("mostrecent").size());
        setOnline(true);
        assertEquals(5, fetch("mostrecent").size());
    }

    @Test
    public void aFailedFetchFallsBackToTheCacheElseWarnsOncePerChange() {
        assertEquals(12, fetch("mostrecent").size());
        Constants.FEED_URL_MOST_RECENT_VIDEOS = sServer.baseUrl() + "/showvideos?taxonomy=none";
        age(Constants.DISCOVERY_DEFAULT_CACHE_LIFETIME_SECONDS + 10);
        // With the cache expired and the feed switched, the answer is still the cached 12 and no
        // dialog appears.
        assertEquals(12, fetch("mostrecent").size());
        assertNull(ShadowDialog.getLatestDialog());

        Constants.FEED_URL_MOST_RECENT_VIDEOS = sServer.baseUrl() + "/no-such-feed";
        // Name "a" has nothing cached and the feed does not exist, so no list is set.
        assertNull(fetch("a"));

        Constants.FEED_URL_MOST_RECENT_VIDEOS = Constants.FEED_URL_FULL_EPISODES;
        assertEquals(5, fetch("c").size());
        Constants.FEED_URL_MOST_RECENT_VIDEOS = sServer.baseUrl() + "/no-such-feed";
        assertNull(fetch("d"));
        // The failures for "a" and "d" are separated by a success for "c", and each failure shows
        // one dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
