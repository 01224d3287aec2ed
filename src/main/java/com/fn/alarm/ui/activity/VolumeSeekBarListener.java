/*
 * Links the add-alarm volume seek bar to the media stream volume. Each change sets the stream
 * volume with no flags, reads it back into the activity's volume field, and puts that value back
 * on the bar.
 */
package com.fn.alarm.ui.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final AddAlarmActivity activity;
    VolumeSeekBarListener(AddAlarmActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
        //show the volume in the seek bar 
        activity.volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.volumeSeekBar.setProgress(activity.volume);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){

    }
    
}
