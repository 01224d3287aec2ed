/*
 * Forwards each click event it receives to the activity's onBackClicked, passing along the back
 * view it was built with.
 */
package com.fn.alarm.base;

import android.widget.TextView;

import rx.functions.Action1;

class BackClickListener implements Action1<Void> {

	final TitleBarActivity activity;
	final TextView view;

	BackClickListener(TitleBarActivity activity,
                                           TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
    public void call(Void v) {
		activity.onBackClicked(view);
	}
}
