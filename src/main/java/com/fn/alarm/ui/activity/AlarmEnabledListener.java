package com.fn.alarm.ui.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

final class AlarmEnabledListener implements CompoundButton.OnCheckedChangeListener {
    
    final LayerActivity activity;
    AlarmEnabledListener(LayerActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // Every toggle is copied into the alarm and saved through the repository at once.
        activity.alarm.setEnabled(isChecked);
        activity.scheduler.updateAlarm(activity.alarm);
        Toast.makeText(activity, "isChecked=="+isChecked, Toast.LENGTH_SHORT).show();
    }
}
