/*
 * Turns Alarm records into exact wake-up broadcasts to AlarmReceiver through AlarmManager, and
 * cancels them. An alarm with no repeat day fires once at its stored time, or a day later if that
 * time has passed; a repeating alarm gets one broadcast per chosen weekday, placed the weekday gap
 * away from the stored time. Request codes combine the stored time in seconds, the weekday for
 * repeats and the alarm's random number, so cancelling must rebuild the same sum.
 * showRemainingTime repeats the time arithmetic only to report the soonest trigger. One shared
 * instance keeps the context and the last AlarmManager fetched.
 */
package com.fn.alarm.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fn.alarm.Constants;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

// 单例，调度闹钟
public class AlarmScheduler {

    /**
     * Published with double-checked locking; volatile makes the fully built instance visible to
     * other threads.
     */
    private static volatile AlarmScheduler instance;
    private AlarmManager alarmManager;
    /**
     * Taken from the first getInstance call only; contexts passed to later getInstance calls are
     * ignored, though showRemainingTime replaces this one.
     */
    private Context context;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(context);
                }
            }
        }
        return instance;
    }

    // 在指定时间设置闹钟
    public void scheduleAlarm(Alarm alarm) {
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        List<Integer> mDList = new ArrayList<Integer>();
        if (alarm.getEnabled()) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Always seven flags; a repeat string with no true entry means a one-shot alarm.
            boolean[] repeatDays = StringUtils.parseBooleans(alarm.getRepeat(), ",");
            int daySize = 0;
            for (int i = 0; i < repeatDays.length; i++) {
                if (repeatDays[i]) {
                    daySize++;
                    // Flag index i becomes weekday i + 1 to match Calendar.DAY_OF_WEEK, where
                    // Sunday is 1 and Saturday 7, so index 0 is Sunday.
                    mDList.add(i + 1);
                }
            }
            // One-shot: a time at or before now is moved one day later, and only a single day is
            // added however far past it is.
            if (daySize == 0) {
                long temp = alarm.getTimeInMillis();
                if (temp <= System.currentTimeMillis()) {
                    temp = temp + AlarmManager.INTERVAL_DAY;
                }
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                        buildPendingIntent(0, 0, alarm));
            } else {
                for (int i = 0; i < mDList.size(); i++) {
                    int day = mDList.get(i);

                    Logger.log("main:=======11="+day+"---"+ currentDay);
                    // Same weekday as today: keep the stored time, or push it a full week if it
                    // has already passed.
                    if (currentDay == day) {
                        long temp = alarm.getTimeInMillis();
                        if (temp <= System.currentTimeMillis()) {
                            temp = temp + AlarmManager.INTERVAL_DAY * 7;
                        }

                        // Type 2 adds the weekday to the request code so each repeat day keeps its
                        // own PendingIntent.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                                buildPendingIntent(2, day, alarm));
                    } else if (currentDay < day) {
                        long temp = alarm.getTimeInMillis();
                        long t = day - currentDay;
                        temp = temp + t * AlarmManager.INTERVAL_DAY;
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                                buildPendingIntent(2, day, alarm));
                    } else if (currentDay > day) {
                        long temp = alarm.getTimeInMillis();
                        long t = 7 - currentDay + day;
                        temp = temp + t * AlarmManager.INTERVAL_DAY;
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                                buildPendingIntent(2, day, alarm));
                    }
                }
            }
        } else {
            Logger.log("main:=======222=else");
        }

    }

    /**
     * Builds the broadcast for one trigger. The request code is the alarm's seconds mod 10000000
     * plus its random number, and type 2 also adds the weekday. Types 0 and 1 give the same code;
     * any other type returns null.
     */
    private PendingIntent buildPendingIntent(int type, int day, Alarm alarm) {
        PendingIntent pendingIntent = null;
        // request codes are based on the alarm time in seconds
        int requestCode0 = (int) (alarm.getTimeInMillis() / 1000 % 10000000);
        Logger.log("main:=====1=1=1==1====="+requestCode0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The alarm rides along as an extra for AlarmReceiver; extras take no part in
        // PendingIntent matching.
        intent.putExtra(Constants.ALARM, alarm);
        switch (type) {
            case 0:
                // FLAG_ONE_SHOT lets each pending intent fire only once; FLAG_UPDATE_CURRENT writes
                // the current alarm into one that a cancel lookup left without it.
                pendingIntent = PendingIntent.getBroadcast(context, requestCode0
                                + alarm.getRandomNumber(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 1:
                pendingIntent = PendingIntent.getBroadcast(context, requestCode0
                                + alarm.getRandomNumber(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                pendingIntent = PendingIntent.getBroadcast(context, requestCode0 + day
                        + alarm.getRandomNumber(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            default:
                break;
        }

        return pendingIntent;

    }

    /**
     * Rebuilds the request codes used when scheduling and cancels each matching broadcast.
     */
    public void cancelAlarm(Alarm alarm) {
        // Also sets the field that cancelAlarmAt reads, so cancelAlarmAt called on its own needs
        // an earlier call to one of the public methods here.
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        List<Integer> mDList = new ArrayList<Integer>();
        // Taken from the alarm's own time, not today; all three branches below make the same call,
        // so every repeat day is cancelled whatever this value is.
        int currentDay = TimeUtils.getDayOfWeek(alarm.getTimeInMillis());
        boolean[] repeatDays = StringUtils.parseBooleans(alarm.getRepeat(), ",");
        int daySize = 0;
        for (int i = 0; i < repeatDays.length; i++) {
            if (repeatDays[i]) {
                daySize++;
                mDList.add(i + 1);
            }
        }
        long temp = alarm.getTimeInMillis();
        if (daySize == 0) {
            int requestCode = (int) (temp / 1000 % 10000000);
            // No extras: matching uses the receiver class and request code, so this finds the
            // broadcast built by buildPendingIntent type 0.
            Intent i = new Intent(context, AlarmReceiver.class);
            PendingIntent p = PendingIntent.getBroadcast(context, requestCode
                    + alarm.getRandomNumber(), i, PendingIntent.FLAG_ONE_SHOT);
            alarmManager.cancel(p);

        } else {
            for (int i = 0; i < mDList.size(); i++) {
                int day = mDList.get(i);
                if (currentDay == day) {
                    cancelAlarmAt(temp, day, alarm);
                } else if (currentDay < day) {
                    cancelAlarmAt(temp, day, alarm);
                } else if (currentDay > day) {
                    cancelAlarmAt(temp, day, alarm);
                }
            }

        }

    }

    /**
     * Cancels the repeat broadcast for one weekday; timeInMillis must be the alarm's stored time
     * for the code to equal the scheduled one.
     */
    public void cancelAlarmAt(long timeInMillis, int day, Alarm alarm) {
        int requestCode = (int) (timeInMillis / 1000 % 10000000);
        Intent i = new Intent(context, AlarmReceiver.class);

        PendingIntent p = PendingIntent.getBroadcast(context, requestCode + day
                        + alarm.getRandomNumber(), i,
                PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(p);
    }

    /**
     * Schedules every alarm in the list by the same rules as scheduleAlarm; disabled alarms are
     * only logged.
     */
    public void scheduleAll(ArrayList<Alarm> alarms) {
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        List<Integer> mDList ;
        int daySize =0;
        for (int index = 0; index < alarms.size(); index++) {
            // Reset per alarm so one alarm's repeat days and count do not carry into the next.
            mDList = new ArrayList<Integer>();
            daySize = 0;
            Alarm alarm = alarms.get(index);
            if (alarm.getEnabled()) {
                Logger.log("main:====1==打印的值="+index);
                // 获取当前是星期几
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                String repeat = alarm.getRepeat();
                boolean[] repeatDays = StringUtils.parseBooleans(
                        repeat, ",");
                // 判断重复的总天
                for (int i = 0; i < repeatDays.length; i++) {
                    if (repeatDays[i]) {
                        daySize++;
                        // 将重复的天对应在数组中的值加入一个新的数组中
                        // 例如 0,2,4,6
                        // 0,2,6,4 返回的mDList=1,3,7,5
                        mDList.add(i + 1);
                    }
                }
                Logger.log("main:====1==1="+currentDay+"----"+daySize+"--"+repeat);
                if (daySize == 0) {
                    long temp = alarm.getTimeInMillis();
                    if(temp<=System.currentTimeMillis()){
                        temp+=AlarmManager.INTERVAL_DAY;
                    }
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                            buildPendingIntent(0, 0, alarm));
                } else {
                    for (int i = 0; i < mDList.size(); i++) {
                        int day = mDList.get(i);
                        if (currentDay == day) {
                            long temp = alarm.getTimeInMillis();
                            // triggerAt is kept apart so temp still holds the stored time for the
                            // log line.
                            long triggerAt = temp;
                            if (temp <= System.currentTimeMillis()) {
                                triggerAt = temp + AlarmManager.INTERVAL_DAY * 7;
                            }

                            Logger.log("main:=======11==2===" + temp+"---"+triggerAt+"----"+System.currentTimeMillis());
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt,
                                    buildPendingIntent(2, day, alarm));
                        } else if (currentDay < day) {
                            long temp = alarm.getTimeInMillis();
                            long t = day - currentDay;
                            temp = temp + t * AlarmManager.INTERVAL_DAY ;
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                                    buildPendingIntent(2, day, alarm));
                            Logger.log("main:=======11==22=1--------" + temp );
                        } else if (currentDay > day) {
                            long base = alarm.getTimeInMillis();
                            long t = 7 - currentDay + day;
                            long temp = base + t * AlarmManager.INTERVAL_DAY ;
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, temp,
                                    buildPendingIntent(2, day, alarm));
                            Logger.log("main:=======11==22=2--------" + temp+"----"+base+"--"+t+"--"+currentDay+"--"+day);

                        }
                    }
                }
            } else {
                Logger.log("main:=======222=else");
            }

        }
    }

    /**
     * Computes the trigger times scheduleAlarm would use without scheduling anything, toasts the
     * time until the earliest, then posts the ongoing notification. Disabled alarms show nothing.
     */
    public void showRemainingTime(Context context,Alarm alarm) {
        if (alarm.getEnabled()) {
            // Replaces the shared context for every later call on this singleton, not just this
            // one.
            this.context = context;
            List<Integer> mDList = new ArrayList<Integer>();
            List<Long> triggerTimes = new ArrayList<Long>();
            int daySize = 0;
            String remainingText="";
            if (alarm.getEnabled()) {
                // 获取当前是星期几
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                String repeat = alarm.getRepeat();
                boolean[] repeatDays = StringUtils.parseBooleans(
                        repeat, ",");
                // 判断重复的总天
                for (int i = 0; i < repeatDays.length; i++) {
                    if (repeatDays[i]) {
                        daySize++;
                        // 将重复的天对应在数组中的值加入一个新的数组中
                        // 例如 0,2,4,6
                        // 0,2,6,4 返回的mDList=1,3,7,5
                        mDList.add(i + 1);
                    }
                }
                  if (daySize == 0) {
                      long temp = alarm.getTimeInMillis();
                      if(temp<=System.currentTimeMillis()){
                          temp+=AlarmManager.INTERVAL_DAY;
                      }

                      triggerTimes.add(temp);
                  } else {
                    for (int i = 0; i < mDList.size(); i++) {
                        int day = mDList.get(i);
                        if (currentDay == day) {
                            long temp = alarm.getTimeInMillis();
                            if (temp <= System.currentTimeMillis()) {
                                temp += AlarmManager.INTERVAL_DAY * 7;
                            }

                            triggerTimes.add(temp);
                        } else if (currentDay < day) {
                            long temp = alarm.getTimeInMillis();
                            long t = day - currentDay;
                            temp = temp + t * AlarmManager.INTERVAL_DAY ;

                            triggerTimes.add(temp);
                        } else if (currentDay > day) {
                            long temp = alarm.getTimeInMillis();
                            long t = 7 - currentDay + day;
                            temp = temp + t * AlarmManager.INTERVAL_DAY ;
                            triggerTimes.add(temp);
                        }
                    }
                }
            }

            // Sorting ascending puts the soonest trigger first; an enabled alarm always yields at
            // least one time, one per repeat day or one for a one-shot.
            if(triggerTimes.size()==1){
                remainingText=TimeUtils.getRemainingText(triggerTimes.get(0));
            }else if(triggerTimes.size()>1) {
                Collections.sort(triggerTimes);
                remainingText=TimeUtils.getRemainingText(triggerTimes.get(0));
            }

            Toast.makeText(this.context, remainingText,
                    Toast.LENGTH_LONG).show();
            // Re-posts NotificationHelper's fixed notification each time a remaining-time toast is
            // shown.
            NotificationHelper.showNotification(this.context, alarm);
        }

        }

}
