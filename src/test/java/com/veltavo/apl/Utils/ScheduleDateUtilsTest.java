/*
 * Checks the schedule date helpers with the default zone fixed to Tokyo: GMT feed times parsed
 * into local Time, slot ends that cross midnight, and time-range and next-air-date labels. The
 * zone is saved before each test and put back after, so other tests keep their own zone.
 */
package com.veltavo.apl.Utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.text.format.Time;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The schedule's date rules: GMT feed times shown in local time, slot ends and time labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScheduleDateUtilsTest {
    private TimeZone mSavedZone;

    @Before
    public void setZone() {
        mSavedZone = TimeZone.getDefault();
        // No daylight saving time, so the offset "in effect now" is the same all year.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mSavedZone);
    }

    @Test
    public void gmtTimeMovesIntoTheLocalDayAndSlotsRollOverMidnight() {
        // 14:45 GMT plus Tokyo's nine hours is 23:45, still on 1 May.
        Time start = ScheduleDateUtils.parseGmtTime("2024-05-01T14:45:00Z");
        assertEquals(23, start.hour);
        assertEquals(45, start.minute);
        assertEquals(1, start.monthDay);

        // 23:45 plus 90 minutes passes midnight, giving 01:15 on 2 May.
        Time end = ScheduleDateUtils.getEndTime(start, 90);
        assertEquals(2, end.monthDay);
        assertEquals(1, end.hour);
        assertEquals(15, end.minute);

        assertEquals("11:45 pm - 01:15 am", ScheduleDateUtils.getScheduleTimeString(start, end));
        // 75 minutes ends at exactly 01:00, and the expected label drops the zero minutes as "01
        // am".
        assertEquals("11:45 pm - 01 am",
                ScheduleDateUtils.getScheduleTimeString(start, ScheduleDateUtils.getEndTime(start, 75)));
    }

    @Test
    public void nextAirDatesAreNamedByDayAndWeek() {
        // Wednesday 1 May 2024, 21:00 in Tokyo.
        SystemClock.setCurrentTimeMillis(1714564800000L);
        // The clock stands at 21:00 Tokyo time on Wednesday. 13:05 GMT is 22:05 that day; each
        // 12:05 GMT below is 21:05 local, on Thursday, Friday, next Tuesday and 20 May.
        assertEquals("Today at 10:05 PM", nextAirDate("2024-05-01T13:05:00Z"));
        assertEquals("Tomorrow at 9:05 PM", nextAirDate("2024-05-02T12:05:00Z"));
        assertEquals("This Friday at 9:05 PM", nextAirDate("2024-05-03T12:05:00Z"));
        assertEquals("Next Tuesday at 9:05 PM", nextAirDate("2024-05-07T12:05:00Z"));
        assertEquals("2024-05-20 at 9:05 PM", nextAirDate("2024-05-20T12:05:00Z"));
    }

    private static String nextAirDate(String gmt) {
        // The application context is passed for the formatting of the label.
        return ScheduleDateUtils.formatNextAirDate(ScheduleDateUtils.parseGmtTime(gmt), RuntimeEnvironment.getApplication());
    }
}
