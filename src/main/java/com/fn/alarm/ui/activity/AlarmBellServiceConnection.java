/*
 * Receives the bind callback for the bell screen's player service: the binder is cast to the
 * player control, stored on the activity, and ringing starts. Disconnection does nothing, so the
 * stored control is left in place.
 */
package com.fn.alarm.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fn.alarm.ui.service.AlarmPlayerControl;
import com.fn.alarm.util.Logger;

final class AlarmBellServiceConnection implements ServiceConnection {
    
    final AlarmBellActivity activity;
    AlarmBellServiceConnection(AlarmBellActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name,IBinder binder){
        Logger.log("bell:==connection===");
        // The binder is the player control. Ringing starts only once it is stored.
        activity.alarmPlayer = (AlarmPlayerControl) binder;
        activity.startRinging();
    }

    @Override
    public void onServiceDisconnected(ComponentName name){

    }
}
