/*
 * Maps the checked radio button on the add-alarm screen to a vibrate model on the alarm being
 * edited: bell only gives 1, bell with vibration gives 2, and vibration only gives 3.
 */
package com.fn.alarm.ui.activity;

import android.widget.RadioGroup;

import com.fn.alarm.R;
import com.fn.alarm.util.Logger;

final class AlertModeListener implements RadioGroup.OnCheckedChangeListener {
    
    final AddAlarmActivity activity;
    AlertModeListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group,int checkedId){
        // Each case also logs a line that shows which button fired.
        switch(checkedId){
            case R.id.rb_bell:
                activity.alarm.setVibrateModel(1);
                Logger.log("addAlarm:===aa=");
                break;
            case R.id.rb_bellvibration:
                activity.alarm.setVibrateModel(2);
                Logger.log("addAlarm:===bb=");
                break;
            case R.id.rb_vibration:
                activity.alarm.setVibrateModel(3);
                Logger.log("addAlarm:===cc=");
                break;
            // Any other id leaves the alarm's vibrate model unchanged.
            default:
                break;
        }
    }
}
