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

    /** Launches the app, then the host fires the broadcast armed for that alarm. */
    private void fire(Alarm alarm) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Alarm armed = (Alarm) shadowOf(scheduled.operation).getSavedIntent().getSerializableExtra(Constants.ALARM);
            if (armed.getId().equals(alarm.getId())) {
                scheduled.operation.send();
                break;
            }
        }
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
        alarm.setTimeInMillis(todayTime - 7 * 86400000L);
        AlarmRepository.getInstance(app).updateAlarm(alarm);

        fire(alarm);

        assertEquals(todayTime, (long) stored().get(0).getTimeInMillis());
        assertEquals(todayTime + 86400000L, (long) Collections.min(armed(alarm.getId())));
    }

    @Test
    public void oneOffAlarmRingsOnceAndIsSwitchedOff() throws Exception {
        Alarm alarm = store(7, 0, "false,false,false,false,false,false,false", true);

        fire(alarm);

        assertFalse(stored().get(0).getEnabled());
        assertTrue(armed(alarm.getId()).isEmpty());
        ListView list = main.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_close).getVisibility());
    }
}
