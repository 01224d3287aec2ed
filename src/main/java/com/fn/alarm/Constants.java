/*
 * Holds the intent extra key under which MainActivity passes an Alarm.
 */
package com.fn.alarm;

public final class Constants {
	public final static String ALARM = "alarm";
}
