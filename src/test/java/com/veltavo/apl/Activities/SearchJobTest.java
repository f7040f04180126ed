/*
 * Tests the search screen: typed text filters the shows on the device at once, and the videos come
 * from the search feed only after typing has stopped. Each test opens the search activity from the
 * main activity's search icon and types into the search field. On a phone the hits appear in one
 * expandable list, with shows in group 0 and videos in group 1. On a large landscape screen they
 * appear in two grids, each with a view that says there are no hits. The last test puts a
 * recording HTTP server in front of the search feed to check which texts are actually searched.
 */
package com.veltavo.apl.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Search: shows filtered on the device, videos from the search feed after a pause in typing. */
public class SearchJobTest extends ServedAppTest {

    @Test
    public void phoneListsMatchingShowsThenVideosAndOpensThem() {
        SearchViewActivity search = openSearch();
        EditText text = (EditText) search.findViewById(R.id.search_edit_text);
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.search_list);
        ExpandableListAdapter hits = list.getExpandableListAdapter();
        typeOnceTheShowsAreIn(text, "shark", () -> hits.getChildrenCount(0) == 1);
        assertEquals("Shark Hunters", ((Objects) hits.getChild(0, 0)).getName());
        // The show filter runs on the device, so group 0 already holds the match while group 1,
        // the videos, stays empty until the typing pause has passed.
        assertEquals(0, hits.getChildrenCount(1));

        pass(Duration.ofSeconds(2));
        // The search feed returns five videos for "shark". Once they are in, the loading indicator
        // is INVISIBLE rather than GONE.
        waitFor("the videos", () -> hits.getChildrenCount(1) == 5);
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_loading_indicator).getVisibility());
        // rows: shows header, the show, videos header, the videos
        list.getChildAt(3).performClick();
        // Robolectric does not launch started activities. Each click only records an intent, and
        // getNextStartedActivity returns those intents in order.
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(sServer.baseUrl() + "/tv-shows/shark-hunters/videos/tagging-a-tiger-shark",
                video.getStringExtra("video_url_extra"));
        // Row 1 is the show itself, just under the shows header.
        list.getChildAt(1).performClick();
        Intent show = shadowOf(search).getNextStartedActivity();
        assertEquals("Shark Hunters", ((Objects) show.getSerializableExtra("show_model_extra")).getName());

        // Clearing the text empties both groups straight away, with no pause or feed request.
        text.setText("");
        assertEquals(0, hits.getChildrenCount(0) + hits.getChildrenCount(1));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletGridsShowHitsOrSayThereAreNone() {
        SearchViewActivity search = openSearch();
        EditText text = (EditText) search.findViewById(R.id.search_edit_text);
        GridView shows = (GridView) search.findViewById(R.id.search_view_shows_grid);
        GridView videos = (GridView) search.findViewById(R.id.search_view_videos_grid);
        typeOnceTheShowsAreIn(text, "trackers", () -> shows.getAdapter().getCount() == 1);
        pass(Duration.ofSeconds(2));
        waitFor("the videos", () -> videos.getAdapter().getCount() == 2);
        videos.getChildAt(0).performClick();
        assertEquals(sServer.baseUrl() + "/tv-shows/desert-trackers/videos/sand-and-stars",
                shadowOf(search).getNextStartedActivity().getStringExtra("video_url_extra"));
        shows.getChildAt(0).performClick();
        assertEquals(ShowViewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        View noShows = search.findViewById(R.id.search_view_no_shows);
        View noVideos = search.findViewById(R.id.search_view_no_videos);
        // "zebra" matches no show, so the no-shows view replaces the shows grid at once. The
        // no-videos view only appears after the feed has answered.
        text.setText("zebra");
        assertEquals(View.VISIBLE, noShows.getVisibility());
        assertEquals(View.GONE, shows.getVisibility());
        pass(Duration.ofSeconds(2));
        waitFor("no videos", () -> noVideos.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, videos.getVisibility());

        text.setText("");
        assertEquals(View.GONE, noShows.getVisibility());
        assertEquals(View.GONE, noVideos.getVisibility());
        assertEquals(0, shows.getAdapter().getCount() + videos.getAdapter().getCount());

        // a section picked from the toolbar leaves search mode with the search icon back
        search.findViewById(R.id.shows_view_button).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_icon).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheTextLeftForTwoSecondsIsSearchedAndTextTypedDuringASearchReplacesIt() throws IOException {
        SearchViewActivity search = openSearch();
        EditText text = (EditText) search.findViewById(R.id.search_edit_text);
        View progress = search.findViewById(R.id.search_loading_indicator);
        ExpandableListAdapter hits = ((ExpandableListView) search.findViewById(R.id.search_list)).getExpandableListAdapter();
        // the content server's search feed, recording each query and answering it after 300 ms
        List<String> queries = new CopyOnWriteArrayList<>();
        // Binding to the loopback address on port 0 lets the system pick a free port, which is
        // read back further down.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/search", exchange -> {
            // The handler runs on the server's own thread while the test reads the list on its
            // thread, hence the CopyOnWriteArrayList.
            queries.add(exchange.getRequestURI().getQuery());
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupted handler returns without sending any response.
                return;
            }
            // The recorded query is passed on unchanged to the main test server's /search, and its
            // answer is relayed back.
            byte[] body = new URL(sServer.baseUrl() + "/search?" + exchange.getRequestURI().getRawQuery()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        String searchFeed = Constants.FEED_URL_VIDEO_SEARCH;
        // The %s slot takes the query, so typing "reef" arrives at the handler as q=reef. The
        // field is static, which is why the finally block restores it.
        Constants.FEED_URL_VIDEO_SEARCH = "http://127.0.0.1:" + feed.getAddress().getPort() + "/search?q=%s";
        try {
            text.setText("shark");
            pass(Duration.ofMillis(1500));
            // "shark" is replaced after 1.5 s, short of the 2 s pause, so only "reef" is ever
            // requested.
            text.setText("reef");
            pass(Duration.ofSeconds(2));
            waitFor("the search", () -> progress.getVisibility() == View.INVISIBLE);
            assertEquals(List.of("q=reef"), queries);

            text.setText("sea");
            pass(Duration.ofSeconds(2));
            // Waiting for the request means "seal" is typed while the "sea" answer is still held
            // up by the 300 ms sleep.
            waitFor("the request", () -> queries.size() == 2);
            text.setText("seal");
            pass(Duration.ofSeconds(2));
            waitFor("the search", () -> progress.getVisibility() == View.INVISIBLE);
            // Both texts were sent, but the later "seal" result replaced the "sea" one.
            assertEquals(List.of("q=reef", "q=sea", "q=seal"), queries);
            // the "sea" hits (The Lost Freighter, Raising the Anchor) are gone: no video matches "seal"
            assertEquals(0, hits.getChildrenCount(1));
        } finally {
            Constants.FEED_URL_VIDEO_SEARCH = searchFeed;
            feed.stop(0);
        }
    }

    /** Starts the app until its config is applied, then taps the toolbar's search icon. */
    private static SearchViewActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search feed URL is only set once the app config has been applied, so the icon is
        // tapped after that.
        waitFor("the app config", () -> Constants.FEED_URL_VIDEO_SEARCH != null);
        main.findViewById(R.id.search_icon).performClick();
        // The search activity is built from the intent the main activity recorded, so it gets the
        // same extras.
        return Robolectric.buildActivity(SearchViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the text again until the show list has arrived and the shows match. */
    private static void typeOnceTheShowsAreIn(EditText text, String query, java.util.function.BooleanSupplier matched) {
        waitFor("the shows", () -> {
            // Setting the text again on every check re-runs the filter once the show list has
            // loaded; a single early setText could filter an empty list.
            text.setText(query);
            return matched.getAsBoolean();
        });
    }
}
