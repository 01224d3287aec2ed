/*
 * Arms AlarmManager for each alarm in allAlarm from its stored trigger time and its repeat flags.
 * openAlarmClock counts the selected days: none arms one exact one-shot, all seven arm one daily
 * intent, and any other count gives each selected weekday its own PendingIntent. getPendingIntent
 * builds the broadcast to AlarmReceiver, carrying the alarm as an extra, and takes the request
 * code from the trigger time. The repository and AlarmManager are fetched once in the constructor.
 */
package com.fn.alarm.ui.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fn.alarm.Constants;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.repository.AlarmRepository;
import com.fn.alarm.ui.receiver.AlarmReceiver;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmClockBell {

    private Context mContext;
    private AlarmManager alarmManager;
    private AlarmRepository alarmRepository;
    /**
     * Read by openAlarmClock, so it must be filled before that runs.
     */
    private ArrayList<Alarm> allAlarm;

    public AlarmClockBell(Context context){
        this.mContext=context;
        alarmRepository = AlarmRepository.getInstance(mContext);
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }



    /**
     * A stored time still in the future is used as it is; one at or before now is pushed a day
     * ahead, so a time 1,000 ms ago becomes 86,399,000 ms from now.
     */
    private long getAtualAlarmTime(Alarm currentAlarm) {
        long alarmAtualTime = currentAlarm.getTimeInMillis();
        long fixedAlarmAtualTime = 0;
        if (alarmAtualTime > System.currentTimeMillis()) {
            fixedAlarmAtualTime = alarmAtualTime;
        } else {
            fixedAlarmAtualTime = alarmAtualTime+24 * 3600 * 1000L;
        }

        Logger.log("main:====1==11="+alarmAtualTime+"-----"+System.currentTimeMillis()+"----"+fixedAlarmAtualTime);
        return fixedAlarmAtualTime;
    }

    /**
     * Type 0 gives a one-shot intent, 1 an updatable one, and 2 an updatable one whose request
     * code is shifted by day; any other type returns null.
     */
    private PendingIntent getPendingIntent(int type,int day,Alarm currentAlarm){
        long alarmAtualTime = getAtualAlarmTime(currentAlarm);
        PendingIntent pendingIntent = null;
        // Seconds of the adjusted time modulo 10,000,000, so 1,700,000,123,456 ms gives 123.
        int intID  = (int) (alarmAtualTime / 1000 % 10000000);
        Logger.log("main:=====1=1=1==1====="+intID);

        Intent intent = new Intent(mContext, AlarmReceiver.class);

        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same code and target takes
        // these extras, so the receiver gets the latest copy of the alarm.
        intent.putExtra(Constants.ALARM,currentAlarm);

        switch (type){
            case 0:
                Logger.log("main:=====1=1=1==================0");
                pendingIntent = PendingIntent.getBroadcast(mContext,
                        intID, intent, PendingIntent.FLAG_ONE_SHOT);
                break;
            case 1:
                Logger.log("main:=====1=1=1==================1");
                pendingIntent = PendingIntent.getBroadcast(mContext,
                        intID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            case 2:
                Logger.log("main:=====1=1=1==================2");
                // Adding the weekday gives each repeat day of one alarm its own PendingIntent.
                pendingIntent = PendingIntent.getBroadcast(mContext,
                        intID + day, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        return pendingIntent;
    }


    private void openAlarmClock() {
        List<Integer> alarmDays;
        int count = 0;
        for (int i = 0; i < allAlarm.size(); i++) {
            alarmDays = new ArrayList<>();
            count = 0;
            Alarm currentAlarm = allAlarm.get(i);
            if (currentAlarm.getEnabled()) {
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so repeat entry
                // j, counted as day j + 1, starts at Sunday.
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                String repeat = currentAlarm.getRepeat();
                boolean[] days = StringUtils.parseBooleans(repeat, ",");
                // The one-shot and daily branches use this adjusted time; the weekly branch starts
                // again from the stored time.
                long alarmAtualTime = getAtualAlarmTime(currentAlarm);
                //勾选星期判断是否为多个闹钟
                for (int j = 0; j < days.length; j++) {
                    if (days[j]) {
                        count++;
                        alarmDays.add(j + 1);
                    }
                }
                Logger.log("main:====1==1="+currentDay+"--"+alarmAtualTime+"--"+count+"--"+repeat);
                // A single exact trigger with a one-shot intent.
                if (count == 0) {//一次性
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmAtualTime,getPendingIntent(0,0,currentAlarm));
                } else if (count == 7) {//每天
                    // The third argument is a delivery window, so 0 rings on time; the receiver
                    // arms the next day.
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                            alarmAtualTime,0, getPendingIntent(1,0,currentAlarm));

                } else {//每周
                    for (int j = 0; j < alarmDays.size(); j++) {
                        int day = alarmDays.get(j);
                        Logger.log("main:=======11="+day+"---"+currentDay);
                        // Today is selected, so a stored time at or before now moves a full week
                        // ahead.
                        if (currentDay == day) {
                            long fixTime = currentAlarm.getTimeInMillis();
                            fixTime = fixTime<=System.currentTimeMillis()?fixTime+7*24*60*60*1000L:fixTime;
                            // Before KitKat the system repeats weekly on its own; from KitKat on,
                            // one trigger is set and the next must be armed after it rings.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                        fixTime, 7 * 24 * 60 * 60 * 1000L, getPendingIntent(2,day,currentAlarm));
                            }else{
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                                        fixTime, 0, getPendingIntent(2,day,currentAlarm));
                            }
                            Logger.log("main:=======11==22=0"+"--------"+alarmAtualTime);
                        } else if (currentDay < day) {//本周尚未过
                            long wAlarmAtualTime = currentAlarm.getTimeInMillis() + (day - currentDay)*1000L*24 * 3600 ;
                            alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                                    wAlarmAtualTime, 0, getPendingIntent(2,day,currentAlarm));
                            Logger.log("main:=======11==22=1"+"--------"+wAlarmAtualTime);
                        } else if (currentDay > day) {//本周已过
                            int d = 0;
                            long wAlarmAtualTime=0;
                            d = (7 - currentDay + day);
                            wAlarmAtualTime = currentAlarm.getTimeInMillis()+ d*1000L*24*3600 ;
                            alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                                    wAlarmAtualTime, 0, getPendingIntent(2,day,currentAlarm));
                            Logger.log("main:=======11==22=2"+"--------"+wAlarmAtualTime+"----"+currentAlarm.getTimeInMillis()+"--"+d+"--"+currentDay+"--"+day);
                        }
                    }
                }
            }else{
                // Disabled alarms are only logged; nothing is cancelled here.
                Logger.log("main:=======222=else");
            }
        }


    }


}
