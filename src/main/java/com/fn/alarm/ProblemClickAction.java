/*
 * Receives throttled clicks from MainActivity's problem button and hands each to onProblemClick,
 * holding the activity.
 */
package com.fn.alarm;

import rx.functions.Action1;

class ProblemClickAction implements Action1<Void> {

  final MainActivity activity;

  ProblemClickAction(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Void aVoid) {
    onProblemClick(aVoid);
  }

  public void onProblemClick(Void aVoid) {
  }
}
