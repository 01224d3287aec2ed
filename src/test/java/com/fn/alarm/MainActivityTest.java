/*
 * Checks MainActivity on launch: the clock header, one row per stored alarm, the started
 * AlarmService and the AlarmManager entries for each enabled alarm. It also checks that the clock
 * updates over time, that each row shows the right repeat text and state, and that the record
 * button opens RecordActivity.
 */
package com.fn.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.activity.RecordActivity;
import com.fn.alarm.ui.service.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivityTest extends AlarmTestSupport {

    /**
     * setup() runs create, start and resume, and idle() then drains the posted tasks.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        // Adds the header count, so position 0 means the first alarm row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsHeaderAndRowsStartsServiceAndArmsEnabledAlarms() {
        // All seven repeat flags are false, so this is a one-off at 0:00, which is already past
        // whenever the test runs after midnight.
        Alarm past = store(0, 0, "false,false,false,false,false,false,false", true);
        // Monday and Friday, so two separate AlarmManager entries are expected.
        Alarm weekly = store(6, 30, "false,true,false,false,false,true,false", true);
        // Disabled, so it is listed but not armed.
        Alarm off = store(8, 0, "", false);

        MainActivity activity = launch();

        View header = activity.findViewById(R.id.bg_alarm);
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(header, R.id.real_data));
        assertTrue(text(header, R.id.real_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(header, R.id.real_week).startsWith("周"));
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());

        // A one-off time already past today goes to tomorrow.
        assertEquals(Collections.singletonList(past.getTimeInMillis() + 86400000L), armed(past.getId()));
        List<Long> weeklyTimes = armed(weekly.getId());
        assertEquals(2, weeklyTimes.size());
        for (long time : weeklyTimes) {
            // Whole days from today's 6:30. Each weekday entry must fall between 0 and 7 days out
            // and still lie in the future.
            long days = (time - weekly.getTimeInMillis()) / 86400000L;
            assertTrue(days >= 0 && days <= 7 && time > System.currentTimeMillis());
        }
        assertTrue(armed(off.getId()).isEmpty());
    }

    @Test
    public void clockFollowsTheTimeTicks() throws Exception {
        MainActivity activity = launch();
        TextView time = activity.findViewById(R.id.real_time);
        // Blanking the text means only an update made after launch can make the assertion pass.
        time.setText("");
        // Waits in real time before draining the looper, so a tick posted in that interval is
        // delivered.
        Thread.sleep(1200);
        idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
    }

    @Test
    public void rowsShowTheirRepeatTextAndState() {
        store(7, 0, "true,true,true,true,true,true,true", true);
        store(7, 1, "false,true,true,true,true,true,false", true);
        store(7, 2, "true,false,false,false,false,false,true", true);
        store(7, 3, "false,true,false,false,false,true,false", true);
        store(7, 4, "false,false,false,false,false,false,false", false);
        MainActivity activity = launch();

        List<Alarm> alarms = stored();
        for (int i = 0; i < alarms.size(); i++) {
            View row = row(activity, i);
            String expected;
            // The expected text is keyed on minutes rather than row position, so the check holds
            // in whatever order loadAlarms returns the alarms.
            switch (alarms.get(i).getMinutes()) {
                case 0: expected = "每天"; break;
                case 1: expected = "工作日"; break;
                case 2: expected = "周末"; break;
                case 3: expected = "周一，周五"; break;
                default: expected = "只响一次";
            }
            boolean enabled = alarms.get(i).getEnabled();
            // Enabled and disabled rows show their repeat text in different views.
            assertEquals(expected, text(row, enabled ? R.id.item_repeatweek : R.id.item_repeatweek_close));
            assertEquals(enabled ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_open).getVisibility());
            assertEquals(enabled ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_close).getVisibility());
            // The closed-layout time view is checked for every row, so it must hold the time even
            // while hidden.
            assertEquals("07:0" + alarms.get(i).getMinutes(), text(row, R.id.item_tiem_close));
        }
    }

    @Test
    public void recordButtonOpensRecordScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_record).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // A single child under the content frame shows that RecordActivity set its layout.
        assertEquals(1, ((android.view.ViewGroup) record.findViewById(android.R.id.content)).getChildCount());
    }
}
