/*
 * Phone-state listener owned by AlarmService that silences the alarm when a call rings or is
 * picked up, by stopping the service's player and vibration; the idle state only logs.
 */
package com.fn.alarm.ui.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fn.alarm.util.Logger;

class CallStateListener extends PhoneStateListener {

    final AlarmService service;

    CallStateListener(AlarmService alarmService) {
        service = alarmService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // Going back to idle restarts nothing, so sound and vibration stopped by a call stay
            // off.
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.log("bell:===call=1==");
                if (service.currentAlarm != null && service.mediaPlayer != null && !service.mediaPlayer.isPlaying()) {

                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.log("bell:===call=2==");
                service.stopPlayer();
                service.stopVibration();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.log("bell:===call=3==");
                //来电停止铃声
                service.stopPlayer();
                service.stopVibration();
                break;

        }
    }
}
