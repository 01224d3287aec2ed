/*
 * Checks the popup that opens over a tapped alarm row: setup stores two enabled alarms, shows the
 * main list and clicks the second row, keeping the intent that the click starts. Each test then
 * builds LayerActivity from that intent and presses one of its controls. It then checks the stored
 * alarm, the broadcasts armed for it and, for delete, the main list that stays alive behind the
 * popup. The edit path goes on into AddAlarmActivity, using AddAlarmActivityTest.pickTime and the
 * save button.
 */
package com.fn.alarm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.alarm.AlarmTestSupport;
import com.fn.alarm.MainActivity;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The popup over one row, from MainActivity with two stored alarms. */
public class LayerActivityTest extends AlarmTestSupport {

    private MainActivity main;
    private Alarm second;
    private Intent popupIntent;

    @Before
    public void tapSecondRow() {
        store(6, 0, "", true);
        store(9, 30, "", true);
        // visible() lays the list out, so getChildAt below finds row views, and idle() lets posted
        // work finish before the rows are read.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        second = stored().get(1);
        ListView list = main.findViewById(R.id.list_view);
        // getChildAt counts header views too, so the second alarm's row sits at the header count
        // plus one.
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.ll_open).performClick();
        popupIntent = shadowOf(main).getNextStartedActivity();
    }

    /**
     * Each call builds a new popup from the same intent, so no two tests share one.
     */
    private LayerActivity popup() {
        return Robolectric.buildActivity(LayerActivity.class, popupIntent).setup().get();
    }

    @Test
    public void tappingARowOpensThePopupOnThatAlarm() {
        assertEquals(LayerActivity.class.getName(), popupIntent.getComponent().getClassName());
        assertEquals(second.getId(), ((Alarm) popupIntent.getSerializableExtra("alarm")).getId());
        // The position counts alarms only, without headers, so the second alarm is 1.
        assertEquals(1, popupIntent.getIntExtra(AddAlarmActivity.EXTRA_POSITION, -1));
        // The location extra must be two non-negative integers joined by a comma, such as "0,412".
        assertTrue(popupIntent.getStringExtra("location").matches("\\d+,\\d+"));
    }

    @Test
    public void editUpdatesThatAlarmAndMovesItsBroadcast() {
        LayerActivity popup = popup();
        // The first armed time taken before the edit names the broadcast that must disappear once
        // the time changes.
        long oldTime = armed(second.getId()).get(0);
        popup.findViewById(R.id.item_edit).performClick();
        assertTrue(popup.isFinishing());
        Intent intent = shadowOf(popup).getNextStartedActivity();
        AddAlarmActivity screen = Robolectric.buildActivity(AddAlarmActivity.class, intent).setup().get();
        assertEquals("09:30", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        AddAlarmActivityTest.pickTime(screen, 10, 15);
        screen.findViewById(R.id.titlebar_next).performClick();

        // Saving with a new time must rewrite the second row in place, keeping its id and index,
        // rather than add a third alarm.
        List<Alarm> alarms = stored();
        assertEquals(2, alarms.size());
        Alarm edited = alarms.get(1);
        assertEquals(second.getId(), edited.getId());
        assertEquals(10, (int) edited.getHour());
        assertEquals(15, (int) edited.getMinutes());
        List<Long> times = armed(second.getId());
        assertFalse(times.contains(oldTime));
        // A time already behind now is armed for tomorrow: at 11:00 the stored 10:15 has passed,
        // so the broadcast is expected 86400000 ms later.
        assertTrue(times.contains(edited.getTimeInMillis() > System.currentTimeMillis()
                ? edited.getTimeInMillis() : edited.getTimeInMillis() + 86400000L));
    }

    @Test
    public void switchingOffStoresItAndCancelsItsBroadcast() {
        LayerActivity popup = popup();
        // With exactly one broadcast before the switch, the empty check afterwards shows the
        // switch cancelled it.
        assertEquals(1, armed(second.getId()).size());
        popup.findViewById(R.id.item_switchbutton).performClick();
        assertFalse(stored().get(1).getEnabled());
        assertTrue(armed(second.getId()).isEmpty());
    }

    @Test
    public void deleteRemovesTheAlarmItsRowAndItsBroadcast() {
        LayerActivity popup = popup();
        popup.findViewById(R.id.item_delete).performClick();
        assertEquals(1, stored().size());
        ListView list = main.findViewById(R.id.list_view);
        // main is still the activity from setup, so its list must drop the deleted row while the
        // popup is in front.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(armed(second.getId()).isEmpty());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void tappingOutsideClosesThePopup() {
        LayerActivity popup = popup();
        // ll_root is the popup's outer layout; a click on it, away from the menu items, must
        // finish the popup.
        popup.findViewById(R.id.ll_root).performClick();
        assertTrue(popup.isFinishing());
    }
}
