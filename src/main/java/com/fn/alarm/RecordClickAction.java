/*
 * Receives throttled clicks from MainActivity's record button and passes each to openRecord, which
 * starts RecordActivity from the held activity through ActivityStarter.
 */
package com.fn.alarm;

import com.fn.alarm.ui.activity.RecordActivity;
import com.fn.alarm.util.ActivityStarter;

import rx.functions.Action1;

class RecordClickAction implements Action1<Void> {

  final MainActivity activity;

  RecordClickAction(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Void aVoid) {
    openRecord(aVoid);
  }

  public void openRecord(Void aVoid) {
    ActivityStarter.startActivity(activity, RecordActivity.class);
  }
}
