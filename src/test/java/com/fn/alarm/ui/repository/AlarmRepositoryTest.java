/*
 * Checks that AlarmRepository writes alarms to storage and reads them back unchanged. Each test
 * changes rows through the repository and then loads them through newProcess(), so the assertions
 * see what was stored rather than objects kept in memory. Inserts are compared field by field,
 * updates and deletes by id, and the load order is compared across an update and a reload.
 */
package com.fn.alarm.ui.repository;

import static org.junit.Assert.assertEquals;

import com.fn.alarm.AlarmTestSupport;
import com.fn.alarm.db.Alarm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmRepositoryTest extends AlarmTestSupport {

    /** Loads through a new repository, as after a restart, so nothing comes from memory. */
    private List<Alarm> reload() throws Exception {
        newProcess();
        return stored();
    }

    /**
     * Ids are kept in list order, so comparing two such lists checks both content and order.
     */
    private List<Long> ids(List<Alarm> alarms) {
        List<Long> ids = new ArrayList<>();
        for (Alarm alarm : alarms) {
            ids.add(alarm.getId());
        }
        return ids;
    }

    @Test
    public void insertedAlarmLoadsBackWithEveryField() throws Exception {
        Alarm alarm = new Alarm();
        alarm.setHour(6);
        alarm.setMinutes(45);
        alarm.setRepeat("false,true,false,false,false,true,false");
        // A non-ASCII label checks that the text comes back exactly as written.
        alarm.setLabel("起床");
        alarm.setNextMillis("");
        alarm.setObligate("");
        alarm.setBell(3);
        alarm.setVibrateModel(2);
        alarm.setVolume(7);
        alarm.setEnabled(false);
        // The date and the trigger time differ by 100000 ms, so reading one field back into the
        // other would fail the test.
        alarm.setDate(new Date(1700000000000L));
        alarm.setTimeInMillis(1700000100000L);
        alarm.setRandomNumber(1234567);
        // The assertions compare against this same object, so the id they read is whatever it
        // holds after the insert.
        AlarmRepository.getInstance(app).insertAlarm(alarm);

        Alarm loaded = reload().get(0);
        assertEquals(alarm.getId(), loaded.getId());
        assertEquals(alarm.getHour(), loaded.getHour());
        assertEquals(alarm.getMinutes(), loaded.getMinutes());
        assertEquals(alarm.getRepeat(), loaded.getRepeat());
        assertEquals(alarm.getLabel(), loaded.getLabel());
        assertEquals(alarm.getNextMillis(), loaded.getNextMillis());
        assertEquals(alarm.getObligate(), loaded.getObligate());
        assertEquals(alarm.getBell(), loaded.getBell());
        assertEquals(alarm.getVibrateModel(), loaded.getVibrateModel());
        assertEquals(alarm.getVolume(), loaded.getVolume());
        assertEquals(alarm.getEnabled(), loaded.getEnabled());
        assertEquals(alarm.getDate(), loaded.getDate());
        assertEquals(alarm.getTimeInMillis(), loaded.getTimeInMillis());
        assertEquals(alarm.getRandomNumber(), loaded.getRandomNumber());
    }

    @Test
    public void updateAndDeleteTouchOnlyTheirRow() throws Exception {
        Alarm first = store(6, 0, "", true);
        Alarm second = store(7, 0, "", true);
        first.setHour(8);
        first.setEnabled(false);
        AlarmRepository.getInstance(app).updateAlarm(first);

        List<Alarm> alarms = reload();
        // Rows are matched by id, so the check holds whatever order the reload returns.
        for (Alarm alarm : alarms) {
            boolean isFirst = alarm.getId().equals(first.getId());
            // Only first was changed: it must read back hour 8 and disabled, while second keeps 7
            // and enabled.
            assertEquals(isFirst ? 8 : 7, (int) alarm.getHour());
            assertEquals(!isFirst, alarm.getEnabled());
        }
        AlarmRepository.getInstance(app).deleteAlarm(first);
        // After the delete and a reload, only second's id is left.
        assertEquals(List.of(second.getId()), ids(reload()));
    }

    @Test
    public void everyLoadGivesTheSameOrder() throws Exception {
        for (int hour = 5; hour < 9; hour++) {
            store(hour, 0, "", true);
        }
        List<Long> order = ids(stored());
        // Index 2 is a middle row of four, so an update that moved its row to either end would
        // change the order.
        Alarm changed = stored().get(2);
        changed.setEnabled(false);
        AlarmRepository.getInstance(app).updateAlarm(changed);
        assertEquals(order, ids(stored()));
        // The same order must come back both from the live repository and after a reload.
        assertEquals(order, ids(reload()));
    }
}
