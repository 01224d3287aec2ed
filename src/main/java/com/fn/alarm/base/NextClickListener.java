/*
 * Calls the activity's onNextClicked for every click event delivered to it; the value is unused.
 */
package com.fn.alarm.base;

import rx.functions.Action1;

class NextClickListener implements Action1<Void> {

	final TitleBarActivity activity;

	NextClickListener(TitleBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Void v) {
		activity.onNextClicked();
	}

}
