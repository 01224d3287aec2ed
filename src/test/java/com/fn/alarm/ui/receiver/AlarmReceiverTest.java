/*
 * Fires the broadcasts held by AlarmManager for a stored alarm and checks what follows. The bell
 * screen must open for that alarm, and a repeating alarm's stored time and next broadcast must
 * move on. A one-off alarm must be switched off, with its row showing the closed state. fire()
 * finds the scheduled alarm by exact trigger time, so each test first reads that time from the
 * stored alarm or from armed().
 */
package com.fn.alarm.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fn.alarm.AlarmTestSupport;
import com.fn.alarm.Constants;
import com.fn.alarm.MainActivity;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.activity.AlarmBellActivity;
import com.fn.alarm.ui.repository.AlarmRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Collections;

public class AlarmReceiverTest extends AlarmTestSupport {

    private MainActivity main;

    /** The host fires the broadcast armed for that time, as AlarmManager does: the bell rings for the alarm. */
    private void fire(Alarm alarm, long triggerAt) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the first scheduled alarm with exactly this trigger time fires; if none matches, no
        // bell activity starts and the assertions below fail.
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            if (scheduled.triggerAtTime == triggerAt) {
                shadowOf(manager).fireAlarm(scheduled);
                break;
            }
        }
        // idle() runs the pending main-thread work the broadcast caused before the started
        // activity is read.
        idle();
        Intent bell = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmBellActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals(alarm.getId(), ((Alarm) bell.getSerializableExtra(Constants.ALARM)).getId());
    }

    @Test
    public void repeatingAlarmRingsAndMovesToItsNextDay() throws Exception {
        Calendar now = Calendar.getInstance();
        Alarm alarm = store(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "true,true,true,true,true,true,true", true);
        long todayTime = alarm.getTimeInMillis();
        // Moving the stored time a week back mimics an alarm saved days ago, while fire() below
        // still looks for a broadcast at todayTime.
        alarm.setTimeInMillis(todayTime - 7 * 86400000L);
        AlarmRepository.getInstance(app).updateAlarm(alarm);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        fire(alarm, todayTime);

        // After ringing, the stored time is brought forward from last week to today's time.
        assertEquals(todayTime, (long) stored().get(0).getTimeInMillis());
        // With all seven days repeating, the earliest armed time after ringing is the same time
        // tomorrow: todayTime plus 86400000 ms.
        assertEquals(todayTime + 86400000L, (long) Collections.min(armed(alarm.getId())));
        // Now stored at today's time, as a newly saved alarm is: it rings on its day, and the
        // broadcast armed for that weekday a week later still carries it.
        fire(alarm, todayTime + 7 * 86400000L);
        // Firing the same time twice passes only if a broadcast at that time is still scheduled
        // after the first firing rang.
        fire(alarm, todayTime + 7 * 86400000L);
    }

    @Test
    public void oneOffAlarmRingsOnceAndIsSwitchedOff() throws Exception {
        Alarm alarm = store(7, 0, "false,false,false,false,false,false,false", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A one-off alarm has no repeat days, so its earliest armed time is the one that fires.
        fire(alarm, Collections.min(armed(alarm.getId())));

        assertFalse(stored().get(0).getEnabled());
        assertTrue(armed(alarm.getId()).isEmpty());
        ListView list = main.findViewById(R.id.list_view);
        // A row built fresh from the adapter, with no recycled view, shows the alarm as stored
        // after the broadcast.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_close).getVisibility());
    }
}
