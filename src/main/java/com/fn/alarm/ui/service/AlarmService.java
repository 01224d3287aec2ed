/*
 * Service that plays the alarm sound and vibration for bound clients. AlarmBinder forwards client
 * calls to the package-private methods here. CallStateListener, registered with the telephony
 * service, stops sound and vibration when a call arrives. The service holds at most one
 * MediaPlayer at a time, and onDestroy tears down in the order notifications, sound, vibration,
 * listener.
 */
package com.fn.alarm.ui.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.util.Logger;
import com.fn.alarm.util.NotificationHelper;

public class AlarmService extends Service {

    /**
     * Built at construction with this instance, so every bind returns the same binder.
     */
    private IBinder binder = new AlarmBinder(this);
    /**
     * Package-private so that CallStateListener can read it; null whenever no sound is loaded.
     */
    MediaPlayer mediaPlayer;
    Alarm currentAlarm;
    private Vibrator vibrator;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener = new CallStateListener(this);

    public AlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("bell:==onBind===");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("bell:==onUnbind===");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("bell:==onCreate===");
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registers for call-state changes; the LISTEN_NONE call in onDestroy undoes it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log("bell:==onStart===");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("bell:==onStartCommand===");
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    @Override
    public void onDestroy() {
        Logger.log("bell:==onDestroy===");

        //退出后将通知取消
        NotificationHelper.cancelAll();

        // Stops sound and vibration so nothing keeps going once the service is gone, and lets
        // the telephony service drop the call-state listener.
        stopPlayer();
        stopVibration();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Stop, reset, release and null, in that order; the null check makes repeated calls, including
     * the one from startPlayer, do nothing when no player exists.
     */
    final void stopPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Index 1 to 3 picks a bundled sound; any other index creates no new player. A player still
     * running, for an alarm that rang earlier, is released first so that stopPlayer reaches it.
     */
    final void startPlayer(int index) {
        stopPlayer();
        switch (index) {
            case 1:
                mediaPlayer = MediaPlayer.create(this, R.raw.one);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.two);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(this, R.raw.three);
                break;

        }
        // Looping keeps the sound going until stopPlayer runs.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }

    final void startVibration() {
        // The pattern is 500 ms off, then 500 ms on; repeat index 0 restarts it from the first
        // entry until cancel is called.
        long pattern[] = {500, 500};
        vibrator.vibrate(pattern, 0);
    }

    final void stopVibration() {
        vibrator.cancel();
    }

}
