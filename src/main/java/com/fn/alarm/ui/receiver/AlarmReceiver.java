/*
 * Handles each alarm broadcast: it reads the Alarm carried in the intent, opens the ringing
 * screen, then either moves a repeating alarm to its next trigger or switches a one-shot alarm
 * off, and finally re-arms every stored alarm. handleAlarm writes to the database before
 * scheduleAll reloads it, so the reload sees the new state.
 */
package com.fn.alarm.ui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fn.alarm.Constants;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.ui.activity.AlarmBellActivity;
import com.fn.alarm.ui.event.AlarmEvent;
import com.fn.alarm.util.AlarmScheduler;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.StringUtils;
import com.fn.alarm.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播接收器, 接收后跳转Activity
 */
public class AlarmReceiver extends BroadcastReceiver {

    private AlarmRepository alarmRepository;
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        alarmRepository = AlarmRepository.getInstance(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm travels as a Serializable extra; a broadcast without one is ignored.
        Alarm alarm = (Alarm) intent.getExtras().getSerializable(Constants.ALARM);
        if (alarm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Logger.log("main:==receiver==" + alarm.getHour() + ":" + alarm.getMinutes());
            Intent bellIntent = new Intent(context, AlarmBellActivity.class);
            bellIntent.putExtra(Constants.ALARM, alarm);
            // A receiver's context is not an activity, so the activity must be started with the
            // new-task flag.
            bellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(bellIntent);

            //重设闹钟
            handleAlarm(context, alarm);

            // The cast holds only if loadAlarms returns an ArrayList at run time.
            AlarmScheduler.getInstance(context).scheduleAll((ArrayList<Alarm>) alarmRepository.loadAlarms());
        }


    }

    public void handleAlarm(Context context, Alarm alarm) {
        List<Integer> alarmDays = new ArrayList<>();
        final boolean[] days;
        // A disabled alarm is left untouched; repeat entry i counts as day i + 1.
        if (alarm.getEnabled()) {
            days = StringUtils.parseBooleans(alarm.getRepeat(), ",");
            long alarmAtualTime = alarm.getTimeInMillis();
            int count = 0;
            for (int i = 0; i < days.length; i++) {
                if (days[i]) {
                    count++;
                    alarmDays.add(i + 1);
                }
            }
            if (count != 0) {
                AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);
                // Cancel, store the recomputed time, then schedule, so the old trigger is gone
                // before the new one is set.
                alarmScheduler.cancelAlarm(alarm);
                alarm.setTimeInMillis(TimeUtils.getAlarmTimeMillis(alarm));
                alarmRepository.updateAlarm(alarm);
                alarmScheduler.scheduleAlarm(alarm);
            } else {
                alarm.setEnabled(false);
                alarmRepository.updateAlarm(alarm);
                //不重复闹钟执行完毕后关掉闹钟开关 刷新列表
                AlarmEvent event = new AlarmEvent();
                // Position 0 with the editor flag, posted so that list subscribers refresh.
                event.setPosition(0);
                event.setIsDelete(false);
                event.setIsEditor(true);
                EventBus.getDefault().post(event);
                //取消闹钟
                int intID = (int) (alarmAtualTime / 1000 % 10000000);
                // The code is the stored time's seconds modulo 10,000,000 plus the random number:
                // 1,700,000,123,456 ms gives 1,700,000,123 s and then 123. AlarmManager cancels
                // the PendingIntent whose request code and target match, ignoring extras.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                        intID+alarm.getRandomNumber(), new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_ONE_SHOT);
                alarmManager.cancel(alarmIntent);
            }
        }
    }
}
