/*
 * Binder handed to clients that bind to AlarmService; each control call goes straight to the
 * service it holds, so the service's own checks decide what happens.
 */
package com.fn.alarm.ui.service;

import android.os.Binder;

public class AlarmBinder extends Binder implements AlarmPlayerControl{
    final AlarmService service;
    public AlarmBinder(AlarmService alarmService) {
        service = alarmService;
    }
    @Override
    public void stopPlayer() {
        service.stopPlayer();
    }

    @Override
    public void startPlayer(int index) {
        service.startPlayer(index);
    }

    @Override
    public void startVibration() {
        service.startVibration();
    }

    @Override
    public void stopVibration() {
        service.stopVibration();
    }
}
