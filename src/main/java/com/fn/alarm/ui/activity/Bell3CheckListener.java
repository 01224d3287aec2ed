/*
 * Makes the third bell choice exclusive: checking it sets the alarm's bell to 3 and unchecks the
 * other two bell buttons.
 */
package com.fn.alarm.ui.activity;

import android.widget.CompoundButton;

final class Bell3CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final AddAlarmActivity activity;
    Bell3CheckListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // Only a check acts, so the unchecked events raised on the other two buttons change
        // nothing.
        if(isChecked){
            activity.alarm.setBell(3);
            activity.bell1Radio.setChecked(false);
            activity.bell2Radio.setChecked(false);
        }
    }
}
