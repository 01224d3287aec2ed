/*
 * Receives throttled clicks from MainActivity's about button and hands each to onAboutClick,
 * holding the activity.
 */
package com.fn.alarm;

import rx.functions.Action1;

class AboutClickAction implements Action1<Void> {

  final MainActivity activity;

  AboutClickAction(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Void aVoid) {
    onAboutClick(aVoid);
  }

  public void onAboutClick(Void aVoid) {
  }
}
