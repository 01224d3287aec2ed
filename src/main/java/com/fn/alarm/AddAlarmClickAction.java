/*
 * Receives throttled clicks from MainActivity's add button and passes each to openAddAlarm, which
 * starts AddAlarmActivity from the held activity through ActivityStarter.
 */
package com.fn.alarm;

import com.fn.alarm.ui.activity.AddAlarmActivity;
import com.fn.alarm.util.ActivityStarter;

import rx.functions.Action1;

class AddAlarmClickAction implements Action1<Void> {

  final MainActivity activity;

  AddAlarmClickAction(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Void aVoid) {
    openAddAlarm(aVoid);
  }

  public void openAddAlarm(Void aVoid) {
    ActivityStarter.startActivity(activity, AddAlarmActivity.class);
  }
}
