/*
 * Drives the add-alarm screen as a user would. MainActivity's add button opens it, and the time is
 * set through the picker dialog. The test then ticks weekdays, picks vibration, a bell and a
 * volume, and saves. It checks the stored row, the toast, the notification, the new list row and
 * the two AlarmManager entries. Further tests check that cancelling stores nothing and that the
 * bell checkboxes preview one sound at a time.
 */
package com.fn.alarm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fn.alarm.AlarmTestSupport;
import com.fn.alarm.MainActivity;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AddAlarmActivityTest extends AlarmTestSupport {

    /**
     * Kept so the list on the main screen can be checked after the add screen saves.
     */
    private MainActivity main;

    /**
     * Builds the add screen from the intent the main screen actually sent, so the screen starts
     * with the same extras as it does in the app.
     */
    private AddAlarmActivity openAddScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_addalarm).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAlarmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddAlarmActivity.class, intent).setup().get();
    }

    /** Taps the time row and sets that time in the picker, as a user does. */
    static void pickTime(AddAlarmActivity screen, int hour, int minute) {
        // Tapping the row must show a TimePickerDialog, since the latest dialog is cast to that
        // type.
        screen.findViewById(R.id.rl_settime_root).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void saveStoresTheAlarmToastsNotifiesListsAndArmsIt() {
        AddAlarmActivity screen = openAddScreen();
        // 7:05 should appear zero-padded as "07:05".
        pickTime(screen, 7, 5);
        assertEquals("07:05", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        // Monday and Friday fill positions 1 and 5 of the Sunday-first repeat string checked
        // below.
        screen.findViewById(R.id.cb_weekone).performClick();
        screen.findViewById(R.id.cb_weekfive).performClick();
        // Vibration only is vibrateModel 3, as the assertion below expects.
        screen.findViewById(R.id.rb_vibration).performClick();
        screen.findViewById(R.id.rb_bell2).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_volume_seekbar)).setProgress(4);

        screen.findViewById(R.id.titlebar_next).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, stored().size());
        Alarm alarm = stored().get(0);
        assertEquals(7, (int) alarm.getHour());
        assertEquals(5, (int) alarm.getMinutes());
        assertEquals("false,true,false,false,false,true,false", alarm.getRepeat());
        assertEquals(3, (int) alarm.getVibrateModel());
        assertEquals(2, (int) alarm.getBell());
        assertEquals(4, (int) alarm.getVolume());
        assertTrue(alarm.getEnabled());
        // Only the ending is fixed; the days, hours and minutes in front depend on the current
        // time.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分钟后响铃"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        ListView list = main.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("07:05", ((TextView) row.findViewById(R.id.item_tiem)).getText().toString());
        assertEquals("周一，周五", ((TextView) row.findViewById(R.id.item_repeatweek)).getText().toString());
        // One entry per ticked weekday.
        assertEquals(2, armed(alarm.getId()).size());
    }

    @Test
    public void cancelStoresNothing() {
        AddAlarmActivity screen = openAddScreen();
        screen.findViewById(R.id.titlebar_back).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void bellSwitchesPreviewOneSoundAtATime() {
        AddAlarmActivity screen = openAddScreen();
        CheckBox first = screen.findViewById(R.id.cb_bellswitch1);
        CheckBox second = screen.findViewById(R.id.cb_bellswitch2);
        first.performClick();
        // Captured before the next click, since selecting another bell replaces
        // screen.mediaPlayer.
        ShadowMediaPlayer firstPlayer = shadowOf(screen.mediaPlayer);

        second.performClick();

        assertFalse(first.isChecked());
        // END means the first player was released when the second bell was chosen.
        assertEquals(ShadowMediaPlayer.State.END, firstPlayer.getState());
        ShadowMediaPlayer secondPlayer = shadowOf(screen.mediaPlayer);
        assertEquals(soundSource(R.raw.two), secondPlayer.getDataSource());
        assertTrue(screen.mediaPlayer.isPlaying());
        // Unchecking the playing bell must also release its player.
        second.performClick();
        assertEquals(ShadowMediaPlayer.State.END, secondPlayer.getState());
    }
}
