/*
 * Receives each click as an Rx action and forwards it through onSetTime to the activity's
 * showTimePicker. The Void argument is ignored.
 */
package com.fn.alarm.ui.activity;

import rx.functions.Action1;

/**
 * Click action that opens the time picker.
 */
final class SetTimeAction implements Action1<Void> {
    
    final AddAlarmActivity activity;
    SetTimeAction(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    public void onSetTime(Void v){
        activity.showTimePicker();
    }

    @Override
    public void call(Void v) {
        onSetTime(v);
    }
}
