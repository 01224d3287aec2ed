/*
 * Passes each received click to the base activity's onBackClicked with the stored back view; the
 * Void value is ignored.
 */
package com.fn.alarm.base;

import android.widget.TextView;

import rx.functions.Action1;

class BaseBackClickListener implements Action1<Void> {

	final BaseTitleBarActivity activity;
	final TextView view;

	BaseBackClickListener(BaseTitleBarActivity activity,
			TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void call(Void v) {
		activity.onBackClicked(view);
	}
}
