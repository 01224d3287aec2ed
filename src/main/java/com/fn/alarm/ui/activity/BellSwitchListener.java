/*
 * Lets the user preview the three bell sounds on the add-alarm screen, using three check switches
 * that act as a single choice. One listener serves all three switches and tells them apart by view
 * id. Checking a switch unchecks the other two and starts a looping player for its raw sound.
 * Unchecking a switch stops and releases the player. Only one player exists, held in the
 * activity's mediaPlayer field and shared by all three switches.
 */
package com.fn.alarm.ui.activity;

import android.media.MediaPlayer;
import android.widget.CompoundButton;

import com.fn.alarm.R;
import com.fn.alarm.util.Logger;

final class BellSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final AddAlarmActivity activity;
    BellSwitchListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        // The view id picks the sound and the other two switches to clear. For example,
        // cb_bellswitch2 unchecks switches 1 and 3 and plays R.raw.two.
        int id=buttonView.getId();
        switch(id){
            case R.id.cb_bellswitch1:
                if(isChecked){
                    // Unchecking a checked switch runs its stop branch, so the old player is
                    // released before mediaPlayer is replaced.
                    activity.bellSwitch2.setChecked(false);
                    activity.bellSwitch3.setChecked(false);
                    activity.mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), R.raw.one);
                    activity.mediaPlayer.setLooping(true);
                    // Looping keeps the preview playing until its switch is unchecked or another
                    // switch is checked.
                    activity.mediaPlayer.start();
                }else{
                    // Stops and releases whichever player mediaPlayer refers to at this moment;
                    // the next checked switch creates a new one.
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                // This log line is written for both checked and unchecked events.
                Logger.log("addAlarm:===ss=cb_bellswitch1");
                break;
            case R.id.cb_bellswitch2:
                if(isChecked){
                    activity.bellSwitch1.setChecked(false);
                    activity.bellSwitch3.setChecked(false);
                    activity.mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), R.raw.two);
                    activity.mediaPlayer.setLooping(true);
                    activity.mediaPlayer.start();
                }else{
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                Logger.log("addAlarm:===ss=cb_bellswitch2");
                break;
            case R.id.cb_bellswitch3:
                if(isChecked){
                    activity.bellSwitch1.setChecked(false);
                    activity.bellSwitch2.setChecked(false);
                    activity.mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), R.raw.three);
                    activity.mediaPlayer.setLooping(true);
                    activity.mediaPlayer.start();
                }else{
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                Logger.log("addAlarm:===ss=cb_bellswitch3");
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
