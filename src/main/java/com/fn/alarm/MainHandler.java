/*
 * Runs on the looper of the thread that built it; each what 1 message, sent by TimeTickRunnable,
 * updates the activity's clock header.
 */
package com.fn.alarm;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
  final MainActivity activity;

  MainHandler(MainActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        activity.updateRealTime();
        break;
    }
  }
}
