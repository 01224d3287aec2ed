/*
 * Checks TimeUtils against fixed and current times: weekday numbering, an alarm's fire time for
 * today, and the countdown text shown before it rings.
 */
package com.fn.alarm.util;

import static org.junit.Assert.assertEquals;

import com.fn.alarm.db.Alarm;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtilsTest {

    @Test
    public void dayOfWeekCountsFromSunday() {
        // A Thursday at 23:59 gives 5 and a Sunday at 00:00 gives 1, as in Calendar's numbering,
        // and the minutes at each edge of a day keep their own weekday.
        assertEquals(5, TimeUtils.getDayOfWeek(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 23, 59).getTimeInMillis()));
        assertEquals(1, TimeUtils.getDayOfWeek(new GregorianCalendar(2026, Calendar.DECEMBER, 20, 0, 0).getTimeInMillis()));
    }

    @Test
    public void firedAlarmTimeIsTodayAtItsHourAndMinutes() {
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 6);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        Alarm alarm = new Alarm();
        alarm.setHour(6);
        alarm.setMinutes(30);
        // Fired earlier today, or stored from a day long past: either way today's 06:30.
        for (long stored : new long[] {expected.getTimeInMillis(), expected.getTimeInMillis() - 3 * 86400000L}) {
            alarm.setTimeInMillis(stored);
            // Seconds and milliseconds are zeroed in the expected value, so the result must be
            // exactly 06:30:00.000 today.
            assertEquals(expected.getTimeInMillis(), TimeUtils.getAlarmTimeMillis(alarm));
        }
    }

    @Test
    public void remainingTextGivesDaysHoursAndMinutes() {
        long now = System.currentTimeMillis();
        // 26 hours and 5 minutes ahead splits into 1 day, 2 hours and 5 minutes.
        assertEquals("1天2小时5分钟后响铃", TimeUtils.getRemainingText(now + ((24 + 2) * 60 + 5) * 60000L));
        // Under an hour, the zero day and hour parts are left out and only minutes are shown.
        assertEquals("30分钟后响铃", TimeUtils.getRemainingText(now + 30 * 60000L));
    }
}
