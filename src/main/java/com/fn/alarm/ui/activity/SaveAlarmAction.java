package com.fn.alarm.ui.activity;

import rx.functions.Action1;

/**
 * Click action that opens the time picker.
 */
final class SaveAlarmAction implements Action1<Void> {
    
    final AddAlarmActivity activity;
    SaveAlarmAction(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    public void onSave(Void v){
        activity.showTimePicker();
    }

    @Override
    public void call(Void v) {
        onSave(v);
    }
}
