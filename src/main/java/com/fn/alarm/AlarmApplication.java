/*
 * Keeps the running Application object in a static field, set in onCreate.
 */
package com.fn.alarm;

import android.app.Application;

public class AlarmApplication extends Application {
	private static AlarmApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
