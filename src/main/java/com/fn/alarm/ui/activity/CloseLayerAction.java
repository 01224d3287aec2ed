/*
 * Closes the alarm popup when its background is tapped: an AlarmEvent is posted on the default
 * EventBus, then the activity finishes. call passes each click to onConfirm.
 */
package com.fn.alarm.ui.activity;

import com.fn.alarm.ui.event.AlarmEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

final class CloseLayerAction implements Action1<Void> {
    
    final LayerActivity activity;
    CloseLayerAction(LayerActivity activity){
        this.activity=activity;
    }
    
    public void onConfirm(Void v){
        EventBus.getDefault().post(new AlarmEvent());
        activity.finish();
    }

    @Override
    public void call(Void v) {
        onConfirm(v);
    }
}
