/*
 * Launches MainActivity through its full lifecycle on Robolectric and prints the header's time,
 * date and weekday. It then prints one line per alarm row. Each row's layout pair, open or closed,
 * is chosen by whether ll_open is visible, and the matching time and repeat views are read.
 */
package com.fn.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does, with Robolectric as the host, and prints what the
 * main screen shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work such as list loading finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View header = activity.findViewById(R.id.bg_alarm);
        System.out.println("闹钟 " + text(header, R.id.real_time) + "  " + text(header, R.id.real_data)
                + "  " + text(header, R.id.real_week));
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter count includes the list's header views, which are not alarms.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount();
        for (int i = 0; i < rows; i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            // A visible ll_open marks an enabled row. The closed row keeps its text in separately
            // named views, so the view ids depend on this flag.
            boolean open = row.findViewById(R.id.ll_open).getVisibility() == View.VISIBLE;
            System.out.println(text(row, open ? R.id.item_tiem : R.id.item_tiem_close) + "  "
                    + text(row, open ? R.id.item_repeatweek : R.id.item_repeatweek_close)
                    + (open ? "  开" : "  关"));
        }
        System.out.println(rows + " alarms");
    }

    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }
}
