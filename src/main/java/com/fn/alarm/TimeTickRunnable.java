/*
 * On its own thread, posts a what 1 message to the activity's handler, then sleeps a second;
 * running is read after each sleep, so the loop ends after onDestroy.
 */
package com.fn.alarm;

import android.os.Message;

class TimeTickRunnable implements Runnable {

  final MainActivity activity;

  TimeTickRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    boolean keepRunning = true;
    while (keepRunning) {
      try {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      keepRunning = activity.running;
    }
  }
}
