/*
 * Sound and vibration calls a bound client can make on the alarm service.
 */
package com.fn.alarm.ui.service;

public interface AlarmPlayerControl {

    void stopPlayer();

    void startPlayer(int index);

    void startVibration();

    void stopVibration();
}
