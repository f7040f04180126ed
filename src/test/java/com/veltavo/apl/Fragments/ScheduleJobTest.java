/*
 * Checks the Schedule section on phone and tablet. It covers the month heading, that picking
 * tomorrow in the date strip scrolls the timetable and its time labels to 8 PM, that clicking that
 * item fills the info panel, and that the on-now tag moves to the next program once it starts. The
 * default time zone is UTC during each test and is restored afterwards, so local days and hours
 * line up with the server's schedule. The app is started and navigated with FavoritesJobTest's
 * helpers. The small helpers read items, start times, on-now visibility and texts from the
 * timetable's adapter and views.
 */
package com.veltavo.apl.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.widgets.MainToolbar.MainFragments;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Schedule: the date strip and month, "on now" as programs change, a picked day and an item's info. */
public class ScheduleJobTest extends ServedAppTest {
    /**
     * Holds the zone in effect before the test so restoreZone can put it back and later tests are
     * not left in UTC.
     */
    private TimeZone mSavedZone;

    @Before
    public void setZone() {
        mSavedZone = TimeZone.getDefault();
        // The content server's schedule runs from today 00:00 UTC for two days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mSavedZone);
    }

    @Test
    public void phone() {
        theScheduleShowsOnNowAPickedDayAndAnItem();
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tablet() {
        theScheduleShowsOnNowAPickedDayAndAnItem();
    }

    private void theScheduleShowsOnNowAPickedDayAndAnItem() {
        MainActivity activity = FavoritesJobTest.startApp();
        FavoritesJobTest.navigate(activity, MainFragments.SCHEDULE_FRAGMENT);
        ListView timetable = (ListView) activity.findViewById(R.id.schedule_timetable_fragment_timetable);
        ListView labels = (ListView) activity.findViewById(R.id.schedule_timetable_fragment_time_labels);
        waitFor("the timetable", () -> timetable.getAdapter() != null && timetable.getAdapter().getCount() > 0);
        // LLLL is the standalone full month name, formatted in the default locale and zone, here
        // UTC.
        assertEquals(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis())),
                text(activity, R.id.schedule_date_fragment_month_text));

        // Picking tomorrow scrolls both lists to its prime time.
        Time tomorrow = ScheduleDateUtils.getCurrentTime();
        // Incrementing monthDay and normalizing rolls over month and year ends, so yearDay is
        // correct even on the last day of a month or year.
        tomorrow.monthDay++;
        tomorrow.normalize(false);
        ViewGroup dates = (ViewGroup) activity.findViewById(R.id.schedule_date_fragment_date_items_holder);
        for (int i = 0; i < dates.getChildCount(); i++) {
            // Each date item's tag is its Time, matched on yearDay only; the click goes to the
            // inner date frame.
            if (((Time) dates.getChildAt(i).getTag()).yearDay == tomorrow.yearDay) {
                dates.getChildAt(i).findViewById(R.id.schedule_date_item_date_frame).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The pre-increment makes the scan start at position 1. It stops at the first item that
        // starts at hour 20 on tomorrow's day, the row that picking the date must bring into view.
        int primeTime = 0;
        Time start;
        do {
            start = ScheduleDateUtils.parseGmtTime(item(timetable, ++primeTime).getGmtBroadcastDate());
        } while (start.yearDay != tomorrow.yearDay || start.hour != 20);
        assertTrue(timetable.getFirstVisiblePosition() <= primeTime && primeTime <= timetable.getLastVisiblePosition());
        boolean labelShown = false;
        // Only laid-out label rows are children, so finding "8 PM" among them shows that the label
        // list scrolled along with the timetable.
        for (int i = 0; i < labels.getChildCount(); i++) {
            labelShown |= "8 PM".equals(((TextView) labels.getChildAt(i).findViewById(R.id.timetable_timetable_time_label_item_text)).getText().toString());
        }
        assertTrue(labelShown);

        // An item opens its information.
        shadowOf(timetable).performItemClick(primeTime);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleItemModel picked = item(timetable, primeTime);
        assertEquals(picked.getDisplayTitle(), text(activity, R.id.schedule_video_info_fragment_display_title_text));
        // Start and end come out as two-digit 12-hour times with lowercase am/pm: a 20:00 to 21:00
        // item reads "08 pm - 09 pm", so this item must last one hour.
        assertEquals("08 pm - 09 pm", text(activity, R.id.schedule_video_info_fragment_time_text));
        assertEquals(picked.getDisplayDescription(), text(activity, R.id.schedule_video_info_fragment_description_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.schedule_video_info_fragment_parental_rating).getVisibility());

        // Back to the timetable, where phones show the information in its place.
        if (activity.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG").getChildFragmentManager()
                .getBackStackEntryCount() > 0) {
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The program on now carries the tag, and the next one takes it over when it starts (last, as
        // the clock may pass midnight).
        int onNow = 0;
        while (start(timetable, onNow + 1) <= ScheduleDateUtils.getCurrentTime().toMillis(false)) {
            onNow++;
        }
        assertEquals(View.VISIBLE, onNowTag(timetable, onNow));
        // The timer counts from whole seconds, so it may fire up to a second after the start.
        pass(Duration.ofMillis(start(timetable, onNow + 1) + 1000 - ScheduleDateUtils.getCurrentTime().toMillis(false)));
        assertEquals(View.VISIBLE, onNowTag(timetable, onNow + 1));
        assertEquals(View.INVISIBLE, onNowTag(timetable, onNow));
    }

    private static ScheduleItemModel item(ListView timetable, int position) {
        return (ScheduleItemModel) timetable.getAdapter().getItem(position);
    }

    private static long start(ListView timetable, int position) {
        // The item's GMT broadcast date is parsed and converted to epoch milliseconds.
        return ScheduleDateUtils.parseGmtTime(item(timetable, position).getGmtBroadcastDate()).toMillis(false);
    }

    private static int onNowTag(ListView timetable, int position) {
        // setSelection scrolls the row into view and idling lays it out, so the row is child
        // position minus first visible; for example, position 12 with 10 first visible is child 2.
        timetable.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return timetable.getChildAt(position - timetable.getFirstVisiblePosition())
                .findViewById(R.id.schedule_timetable_item_on_now_container).getVisibility();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
