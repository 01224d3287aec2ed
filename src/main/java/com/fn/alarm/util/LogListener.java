/*
 * Callback that Logger.log hands each tag and message to, in place of Log.d, when assigned.
 */
package com.fn.alarm.util;

public interface LogListener {
	public void onLog(String tag, String msg);
}
