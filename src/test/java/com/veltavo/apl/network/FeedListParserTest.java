/*
 * Runs the app's FeedListParser on the content server's schedule feed. It checks that the pages
 * join into one gap-free list that spans the requested days, and that a slot's display title falls
 * back when fields are removed from the feed. parseSchedule swaps the static schedule address,
 * starts the parser and runs the main looper until the completion callback fires. It then puts the
 * address back.
 */
package com.veltavo.apl.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.application.DiscoveryApplication;
import com.veltavo.apl.model.ScheduleItemModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The schedule feed read page by page: the pages fill the list in order up to the feed's total; the title fallback. */
public class FeedListParserTest extends ServedAppTest {

    @Test
    public void schedulePagesSumToTheTotalInOrder() {
        // Ten days of schedule (280 slots) run over a page of 200 and a shorter second one.
        List<ScheduleItemModel> items = parseSchedule(sServer.baseUrl() + "/schedule?tz=gmt&days=10");
        // More than 200 items can only come from reading a second page.
        assertTrue(items.size() > 200);
        ScheduleItemModel last = items.get(items.size() - 1);
        // The first start plus ten days (864,000,000 ms) must equal the last start plus its slot
        // length in minutes times 60,000. This shows that no slot at the end is missing.
        assertEquals(ScheduleDateUtils.parseGmtTime(items.get(0).getGmtBroadcastDate()).toMillis(false) + 10 * 86400000L,
                ScheduleDateUtils.parseGmtTime(last.getGmtBroadcastDate()).toMillis(false)
                        + last.getSlotLength().longValue() * 60000);
        // Each slot must start exactly where the one before it ends, so a lost, repeated or
        // reordered page would fail here.
        for (int i = 1; i < items.size(); i++) {
            ScheduleItemModel before = items.get(i - 1);
            assertEquals(ScheduleDateUtils.parseGmtTime(before.getGmtBroadcastDate()).toMillis(false)
                    + before.getSlotLength().longValue() * 60000,
                    ScheduleDateUtils.parseGmtTime(items.get(i).getGmtBroadcastDate()).toMillis(false));
        }
    }

    @Test
    public void aSlotWithoutProgramTitleTakesItsSeriesTitleOrElseItsEpisodeTitle() throws IOException {
        String feed = "/schedule?tz=gmt&days=1";
        // With the program title stripped, the first slot must show its series title.
        List<ScheduleItemModel> items = parseSchedule(contentServerWithout("display_program_title") + feed);
        assertEquals("Shark Hunters", items.get(0).getDisplayTitle());
        items = parseSchedule(contentServerWithout("display_program_title", "series_title") + feed);
        assertEquals(items.get(0).getDisplayEpisodeTitle(), items.get(0).getDisplayTitle());
        // Without this check, two empty titles would pass the equality above.
        assertTrue(items.get(0).getDisplayTitle().length() > 0);
    }

    /** Parses the schedule feed at the given address; the app's own schedule feed stays as it was. */
    private static List<ScheduleItemModel> parseSchedule(String url) {
        String feed = Constants.FEED_URL_SCHEDULE;
        // The address is a shared static, so it is saved first and restored in the finally block,
        // even when waiting times out.
        Constants.FEED_URL_SCHEDULE = url;
        List<List<ScheduleItemModel>> result = new ArrayList<>();
        FeedListParser parser = new FeedListParser(DiscoveryApplication.instance.getWorkContext(),
                FeedListParser.ListType.SCHEDULE_LIST, new FeedListParser.FeedListParserListener() {
                    @Override
                    public void onFeedParsingCompleted(List feedData) {
                        result.add(feedData);
                    }

                    @Override
                    public void onParseError(Exception e) {
                        // A parse error becomes an AssertionError thrown from the callback.
                        throw new AssertionError(e);
                    }
                });
        parser.start();
        try {
            waitFor("the schedule", () -> !result.isEmpty());
        } finally {
            Constants.FEED_URL_SCHEDULE = feed;
        }
        return result.get(0);
    }
}
