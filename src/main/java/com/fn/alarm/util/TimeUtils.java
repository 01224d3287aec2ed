package com.fn.alarm.util;

import com.fn.alarm.db.Alarm;

import java.util.Calendar;

public class TimeUtils {

	/**
	 * Calendar.DAY_OF_WEEK of that moment: 1 is Sunday, 7 Saturday.
	 */
	public static int getDayOfWeek(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * The alarm's hour and minutes on today's date, on the minute.
	 */
	public static long getAlarmTimeMillis(Alarm alarm) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
		calendar.set(Calendar.MINUTE, alarm.getMinutes());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Time left until that moment, e.g. "1天2小时5分钟后响铃". A part of a minute counts as a whole
	 * minute, and zero days or hours are left out.
	 */
	public static String getRemainingText(long triggerAtMillis) {
		long minutes = (triggerAtMillis - System.currentTimeMillis() + 59999L) / 60000L;
		StringBuilder sb = new StringBuilder();
		if (minutes >= 1440) {
			sb.append(minutes / 1440).append("天");
		}
		if (minutes % 1440 >= 60) {
			sb.append(minutes % 1440 / 60).append("小时");
		}
		return sb.append(minutes % 60).append("分钟后响铃").toString();
	}
}
