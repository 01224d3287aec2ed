/*
 * Starts the activity of the given class with a plain explicit intent built from the given
 * context.
 */
package com.fn.alarm.util;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }
}
