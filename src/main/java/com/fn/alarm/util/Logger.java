/*
 * Writes debug messages tagged with the calling class, method and line, either to a registered
 * LogListener or to Android's debug log. log() is the only output method, and it is gated by
 * logEnabled, which starts false.
 */
package com.fn.alarm.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	public static LogListener listener;

	private static boolean defaultEnabled = false;
	public static String tag = "FN";
	public static boolean logEnabled = defaultEnabled;
	public static boolean infoEnabled = defaultEnabled;
	public static boolean warnEnabled = defaultEnabled;
	public static boolean errorEnabled = defaultEnabled;
	public static boolean verboseEnabled = defaultEnabled;
	public static boolean traceEnabled = true;

	public static StackTraceElement getCallerElement() {
		return Thread.currentThread().getStackTrace()[4];
	}

	private static String formatElement(StackTraceElement e) {
		String className = e.getClassName();
		int lastDotIndex = className.lastIndexOf(".");
		className = className.substring(lastDotIndex + 1);
		String s = String.format("%s.%s(L:%d)", className, e.getMethodName(),
				e.getLineNumber());
		if (!TextUtils.isEmpty(tag)) {
			s = tag + ":" + s;
		}
		return s;
	}

	public static void log(String s) {
		if (logEnabled) {
			StackTraceElement e = getCallerElement();
			String traceInfo = formatElement(e);
			// A set listener takes over all output; Log.d is then not called.
			if (listener != null) {
				listener.onLog(traceInfo, s);
			} else {
				Log.d(traceInfo, s);
			}
		}
	}

}
