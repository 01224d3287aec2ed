/*
 * Calls the base activity's onNextClicked once per click event it receives, ignoring the Void
 * value.
 */
package com.fn.alarm.base;

import rx.functions.Action1;

class BaseNextClickListener implements Action1<Void> {

	final BaseTitleBarActivity activity;

	BaseNextClickListener(BaseTitleBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Void v) {
		activity.onNextClicked();
	}

}
