/*
 * Posts one ongoing, non-clearable notification with fixed text that opens MainActivity when
 * tapped, and can cancel all the app's notifications. The manager sits in a static field that only
 * showNotification fills, so cancelAll does nothing until a notification has been shown.
 */
package com.fn.alarm.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fn.alarm.MainActivity;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;

public class NotificationHelper {
	private static NotificationManager notificationManager;

	public static void cancelAll() {
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	public static void showNotification(Context context, Alarm alarm) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		Notification notification;
		builder = new Notification.Builder(context);
		String title = context.getResources().getString(R.string.app_name);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code -9, so only the
		// newest one is live.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, -9,
				new Intent(context, MainActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		builder.setContentTitle(title)
				.setContentText("已启动").setSmallIcon(R.drawable.notification_icon)
		 .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.main_addalarm_normal))
		.setContentIntent(pendingIntent).setAutoCancel(false);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();

		}
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Id 0 is fixed, so each call replaces the previous notification rather than adding
		// another.
		notificationManager.notify(0, notification);

	}
}
