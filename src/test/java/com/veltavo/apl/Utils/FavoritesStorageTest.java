/*
 * Checks that a video favourites store, opened again on the same context, sees the adds and
 * removals made by an earlier instance and keeps each video's fields. It also checks that clearing
 * videos leaves shows alone. The test adds A, B and C, then removes B by its video and removes the
 * id listed first, which the later checks expect to be A. It then adds D and reads everything back
 * through fresh store instances.
 */
package com.veltavo.apl.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltavo.apl.Utils.FavoritesSerializators.Serializator;
import com.veltavo.apl.Utils.FavoritesSerializators.ShowSerializator;
import com.veltavo.apl.Utils.FavoritesSerializators.VideoSerializator;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites store: what adds, removals and clearing leave for the next start. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStorageTest {
    /**
     * One parser builds both the Payload and the Objects models from literal JSON strings.
     */
    private static final DiscoveryObjectJsonSerializator JSON = new DiscoveryObjectJsonSerializator();
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void addsAndRemovalsSurviveARestartWithTheWholeVideo() {
        FavoritesStorage before = new FavoritesStorage(mContext, FavoritesStorage.Type.VIDEOS);
        for (String ref : new String[] {"A", "B", "C"}) {
            assertTrue(before.addFavorite(video(ref)));
        }
        before.delFavorite(video("B"));
        // Removal goes through the id form here, unlike the line above, so both removal paths are
        // exercised.
        before.delFavorite(before.getIdList().get(0));
        assertTrue(before.addFavorite(video("D")));

        // A new instance can only know of C and D through what the first instance stored.
        FavoritesStorage after = new FavoritesStorage(mContext, FavoritesStorage.Type.VIDEOS);
        assertEquals(2, after.count());
        assertFalse(after.isFavorite(video("A")));
        assertFalse(after.isFavorite(video("B")));
        Payload c = (Payload) after.get(0);
        assertEquals("Episode C", c.getEpisode_title());
        // A number, a boolean and a nested rendition list are checked so that more than the title
        // is shown to round-trip.
        assertEquals(2580, c.getDuration().intValue());
        assertTrue(c.getLong_form_flag());
        assertEquals("http://media/C.mp4", c.getMp4_renditions().get(0).getHref());
        assertEquals("Episode D", ((Payload) after.get(1)).getEpisode_title());
        // getInfo looks the entry up by its stored id; D's id is second because D was added after
        // C.
        assertEquals("http://img/D.png", after.getInfo(after.getIdList().get(1)).getThumbnail_url());
        FavoritesStorage shows = new FavoritesStorage(mContext, FavoritesStorage.Type.SHOWS);
        // The show store starts empty even though videos are stored, so the two types are kept
        // apart.
        assertEquals(0, shows.count());

        // clearing the videos leaves the shows
        assertTrue(shows.addFavorite(new ShowSerializator().setData(JSON.fromJson("{\"series_id\":\"7\"}", Objects.class))));
        // Only the video store is cleared; the fresh stores below expect 0 videos and still 1
        // show.
        after.clearAll();
        assertEquals(0, new FavoritesStorage(mContext, FavoritesStorage.Type.VIDEOS).count());
        assertEquals(1, new FavoritesStorage(mContext, FavoritesStorage.Type.SHOWS).count());
    }

    private static Serializator<Payload> video(String ref) {
        return new VideoSerializator().setData(JSON.fromJson("{\"reference_id\":\"" + ref + "\",\"episode_title\":\"Episode "
                + ref + "\",\"thumbnail_url\":\"http://img/" + ref + ".png\",\"duration\":2580,\"long_form_flag\":true,"
                + "\"mp4_renditions\":[{\"href\":\"http://media/" + ref + ".mp4\"}]}", Payload.class));
    }
}
