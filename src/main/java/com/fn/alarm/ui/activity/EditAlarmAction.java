package com.fn.alarm.ui.activity;

import android.content.Intent;

import rx.functions.Action1;

final class EditAlarmAction implements Action1<Void> {
    
    final LayerActivity activity;
    EditAlarmAction(LayerActivity activity){
        this.activity=activity;
    }
    
    public void onEdit(Void v){
        // Opens AddAlarmActivity on this alarm's position, then closes this layer so going back skips it.
        Intent intent = new Intent(activity, AddAlarmActivity.class);
        intent.putExtra(AddAlarmActivity.EXTRA_POSITION, activity.position);
        activity.startActivity(intent);
        activity.closeLayer();
    }

    @Override
    public void call(Void v) {
        onEdit(v);
    }
}
