/*
 * Makes the first bell choice exclusive: checking it sets the alarm's bell to 1 and unchecks the
 * other two bell buttons.
 */
package com.fn.alarm.ui.activity;

import android.widget.CompoundButton;

final class Bell1CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final AddAlarmActivity activity;
    Bell1CheckListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // Only a check acts, so the unchecked events raised on the other two buttons change
        // nothing.
        if(isChecked){
            activity.alarm.setBell(1);
            activity.bell2Radio.setChecked(false);
            activity.bell3Radio.setChecked(false);
        }
    }
}
