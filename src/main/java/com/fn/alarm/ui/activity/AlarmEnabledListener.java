/*
 * Handles the on/off switch in the alarm popup. The new state is written to the alarm and saved
 * through the repository, then posted on the default EventBus with the alarm's list position, and
 * a short toast shows the checked state.
 */
package com.fn.alarm.ui.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.fn.alarm.ui.event.SwitchEvent;

import org.greenrobot.eventbus.EventBus;

final class AlarmEnabledListener implements CompoundButton.OnCheckedChangeListener {
    
    final LayerActivity activity;
    AlarmEnabledListener(LayerActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // The alarm object is changed before the update call so that the saved row carries the new
        // state.
        activity.alarm.setEnabled(isChecked);
        activity.alarmRepository.updateAlarm(activity.alarm);
        // MainActivity arms the alarm again when it is switched on and cancels it when off.
        SwitchEvent event = new SwitchEvent();
        event.setPosition(activity.position);
        event.setIsEnabled(isChecked);
        EventBus.getDefault().post(event);
        Toast.makeText(activity, "isChecked=="+isChecked, Toast.LENGTH_SHORT).show();
    }
}
