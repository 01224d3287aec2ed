/*
 * Handles the add-alarm time picker. The chosen hour and minute are set on the activity's calendar
 * for today, with seconds and milliseconds zeroed. The hour, minute and the resulting epoch time
 * are stored on the activity, and the time label is shown as a two-digit HH:mm.
 */
package com.fn.alarm.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.fn.alarm.util.Logger;

import java.util.Calendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    
    final AddAlarmActivity activity;
    TimeSetListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onTimeSet(TimePicker view,int hour,int minute){
        // Resetting to now first keeps the date as today. For example, picking 07:00 at 09:30
        // gives a timeMillis earlier than the current time.
        activity.calendar.setTimeInMillis(System.currentTimeMillis());
        activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
        activity.calendar.set(Calendar.MINUTE, minute);
        activity.calendar.set(Calendar.SECOND, 0);
        activity.calendar.set(Calendar.MILLISECOND, 0);
        activity.hour = hour;
        activity.minute = minute;

        activity.calendar.set(activity.calendar.get(Calendar.YEAR), 
                              activity.calendar.get(Calendar.MONTH),
                              activity.calendar.get(Calendar.DAY_OF_MONTH), 
									  hour, minute, 0);
        activity.timeMillis = activity.calendar.getTimeInMillis();
        Logger.log("addAlarm:====1==="+hour+"----"+minute+"-----"+activity.timeMillis);

        // For example, hour 7 and minute 5 are shown as "07:05".
        activity.timeText.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
    }
}
