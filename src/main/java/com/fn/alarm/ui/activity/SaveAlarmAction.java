package com.fn.alarm.ui.activity;

import rx.functions.Action1;

/**
 * Click action that opens the time picker. RxView click events carry no value, hence the Void
 * cast.
 */
final class SaveAlarmAction implements Action1 {
    
    final AddAlarmActivity activity;
    SaveAlarmAction(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    public void onSave(Void v){
        activity.showTimePicker();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void call(Object p1) {
        onSave((Void)p1);
    }
}
