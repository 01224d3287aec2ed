package com.fn.alarm.ui.activity;

import com.fn.alarm.util.ActivityStarter;

import rx.functions.Action1;

final class EditAlarmAction implements Action1 {
    
    final LayerActivity activity;
    EditAlarmAction(LayerActivity activity){
        this.activity=activity;
    }
    
    public void onEdit(Void v){
        // Starts AddAlarmActivity, then closes this layer so going back skips it.
        ActivityStarter.startActivity(activity,AddAlarmActivity.class);
        activity.closeLayer();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void call(Object p1) {
        onEdit((Void)p1);
    }
}
