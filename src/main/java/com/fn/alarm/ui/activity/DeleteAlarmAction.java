package com.fn.alarm.ui.activity;

import com.fn.alarm.ui.event.AlarmEvent;
import com.fn.alarm.util.AlarmScheduler;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

final class DeleteAlarmAction implements Action1<Void> {
    
    final LayerActivity activity;
    DeleteAlarmAction(LayerActivity activity){
        this.activity=activity;
    }
    
    public void onDelete(Void v){
		// Cancels the alarm's broadcasts, deletes it, then posts AlarmEvent so subscribers see the
		// change, and finally closes the layer.
		AlarmScheduler.getInstance(activity).cancelAlarm(activity.alarm);
		activity.alarmRepository.deleteAlarm(activity.alarm);
        EventBus.getDefault().post(new AlarmEvent());
        activity.closeLayer();
    }

    @Override
    public void call(Void v) {
        onDelete(v);
    }
}
