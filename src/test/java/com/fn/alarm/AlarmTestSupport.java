/*
 * Base class for the Robolectric tests. Before each test it clears the app's singletons and the
 * default EventBus by reflection, and registers the bundled sounds with the media player shadow.
 * It also gives subclasses helpers that insert alarms through the repository and read back stored
 * rows. Other helpers list the trigger times armed in the shadow AlarmManager and drain the main
 * looper.
 */
package com.fn.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.util.AlarmScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each test starts a new app process: the app's singletons and the default EventBus begin empty,
 * as they do when Android starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AlarmTestSupport {

    protected Application app;

    @Before
    public void newProcess() throws Exception {
        // The singletons are found by the field name "instance"; renaming that field in either
        // class makes every test fail here.
        for (Class<?> type : new Class<?>[] {AlarmRepository.class, AlarmScheduler.class}) {
            setStatic(type, "instance", null);
        }
        // Without this reset, subscribers registered by an earlier test would still receive
        // events.
        setStatic(EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
        // The host knows the bundled sounds' length, as Android does from the files.
        for (int id : new int[] {R.raw.one, R.raw.two, R.raw.three}) {
            // Gives each sound a 300 ms duration and no preparation delay, so the app's
            // MediaPlayer can prepare and play it on the host.
            ShadowMediaPlayer.addMediaInfo(soundSource(id), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static DataSource soundSource(int id) {
        // Built the same way AddAlarmActivityTest expects the app's data source to be, so the two
        // can be compared for equality.
        return DataSource.toDataSource("android.resource://com.fn.alarm/" + id);
    }

    /** An alarm at today's hour:minute, stored as the add screen stores it. */
    protected Alarm store(int hour, int minute, String repeat, boolean enabled) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinutes(minute);
        alarm.setRepeat(repeat);
        alarm.setEnabled(enabled);
        // On today's date, so an early hour such as 0:00 is already in the past.
        alarm.setTimeInMillis(today(hour, minute));
        alarm.setRandomNumber(1000 * (hour * 60 + minute));
        alarm.setBell(1);
        alarm.setVibrateModel(1);
        alarm.setVolume(5);
        // Tests read getId afterwards, so the insert must leave the id set on this same object.
        AlarmRepository.getInstance(app).insertAlarm(alarm);
        return alarm;
    }

    protected static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    protected List<Alarm> stored() {
        return AlarmRepository.getInstance(app).loadAlarms();
    }

    /** Trigger times armed with AlarmManager for the alarm with that id. */
    protected List<Long> armed(long id) {
        List<Long> times = new ArrayList<>();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each pending intent's saved Intent carries the Alarm under Constants.ALARM, and its id
        // picks out the matching entries.
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Alarm alarm = (Alarm) shadowOf(scheduled.operation).getSavedIntent()
                    .getSerializableExtra(Constants.ALARM);
            // getId is a Long and is unboxed here, so an alarm without an id would throw.
            if (alarm.getId() == id) {
                times.add(scheduled.triggerAtTime);
            }
        }
        return times;
    }

    protected static void idle() {
        // Runs the tasks posted to the main looper, so work queued during setup has finished
        // before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
