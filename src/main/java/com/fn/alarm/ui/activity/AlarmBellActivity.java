/*
 * Ring screen shown when an alarm goes off. It wakes the display over the lock screen, binds
 * AlarmService with the Alarm from the intent, and covers the screen with an EraserView showing
 * one of 25 pictures picked at random. The service connection supplies alarmPlayer, which
 * startRinging and stopRinging drive by the alarm's vibrate mode. GameSuccessListener is attached
 * to the eraser view, and onDestroy stops both sound and vibration and unbinds.
 */
package com.fn.alarm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fn.alarm.Constants;
import com.fn.alarm.R;
import com.fn.alarm.base.BaseTitleBarActivity;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.adapter.BellPagerAdapter;
import com.fn.alarm.ui.model.SpacWH;
import com.fn.alarm.ui.service.AlarmPlayerControl;
import com.fn.alarm.ui.service.AlarmService;
import com.fn.alarm.ui.view.EraserView;
import com.fn.alarm.ui.view.NoScrollViewPager;
import com.fn.alarm.util.DisplayUtils;

import java.util.Random;

public class AlarmBellActivity extends BaseTitleBarActivity {
    private Alarm alarm;
    RelativeLayout rootLayout;
    NoScrollViewPager viewPager;
    AlarmPlayerControl alarmPlayer;
    /**
     * One ImageView per drawable, built in initData and handed to BellPagerAdapter in initViews.
     */
    private ImageView[] imageViews;
    int[] drawableIds = new int[]{R.drawable.papa_22, R.drawable.papa_21, R.drawable.papa_23,
            R.drawable.papa_24, R.drawable.papa_25, R.drawable.papa_6, R.drawable.papa_7,
            R.drawable.papa_8, R.drawable.papa_9, R.drawable.papa_10, R.drawable.papa_11,
            R.drawable.papa_12, R.drawable.papa_13, R.drawable.papa_14, R.drawable.papa_15,
            R.drawable.papa_16, R.drawable.papa_17, R.drawable.papa_18, R.drawable.papa_19,
            R.drawable.papa_20, R.drawable.papa_1, R.drawable.papa_2, R.drawable.papa_3,
            R.drawable.papa_4, R.drawable.papa_5};

    EraserView eraserView;
    private ServiceConnection connection = new AlarmBellServiceConnection(this);

    /**
     * Mode 1 stops the player and vibration, mode 2 stops both in the other order, and mode 3
     * stops vibration only. Other modes stop nothing. Both alarm and alarmPlayer must be set.
     */
    final void stopRinging() {
        switch (this.alarm.getVibrateModel()) {
            case 1:
                this.alarmPlayer.stopPlayer();
                this.alarmPlayer.stopVibration();
                break;
            case 2:
                this.alarmPlayer.stopVibration();
                this.alarmPlayer.stopPlayer();
                break;
            case 3:
                this.alarmPlayer.stopVibration();
                break;
        }
    }

    /**
     * Mode 1 plays the alarm's bell, mode 2 plays it and vibrates, and mode 3 only vibrates.
     * Nothing happens without an alarm, and alarmPlayer must already be set by the service
     * connection.
     */
    final void startRinging() {
        if (this.alarm != null) {
            switch (this.alarm.getVibrateModel()) {
                case 1:
                    this.alarmPlayer.startPlayer(this.alarm.getBell());
                    break;
                case 2:
                    this.alarmPlayer.startPlayer(this.alarm.getBell());
                    this.alarmPlayer.startVibration();
                    break;
                case 3:
                    this.alarmPlayer.startVibration();
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // Dismisses the keyguard, shows over the lock screen, turns the display on and keeps it on
        // while this screen is up.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm_bell);
        // Must run before initViews, which gives this array to the pager adapter.
        this.imageViews = new ImageView[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            ImageView imageView = new ImageView(this);
            this.imageViews[i] = imageView;
            this.imageViews[i].setImageResource(drawableIds[i]);
        }
    }

    @Override
    protected void initViews() {
        // Throws if the intent has no extras. The Alarm read here is forwarded to the service in
        // the bind intent.
        this.alarm = (Alarm) getIntent().getExtras().getSerializable(Constants.ALARM);
        try {
            Intent intent = new Intent(this, AlarmService.class);
            intent.putExtra(Constants.ALARM, this.alarm);
            // Any exception from binding is ignored and the screen still opens.
            bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        this.viewPager = findViewCompat(R.id.vp);
        this.rootLayout = findViewCompat(R.id.rl);
        BellPagerAdapter adapter = new BellPagerAdapter(this.imageViews);
        this.viewPager.setAdapter(adapter);
        // The pager is filled but hidden, so the eraser view is what the user sees.
        this.viewPager.setVisibility(View.GONE);
        this.eraserView = new EraserView(this);
        // nextInt(length) gives 0 to 24, one index per picture.
        int id = new Random().nextInt(this.drawableIds.length);
        // The picture is scaled to the screen, and its offset is computed from the scaled bitmap.
        // Both then go to the eraser view.
        Bitmap bitmap = DisplayUtils.scaleBitmapToFit(this, BitmapFactory.decodeResource(getResources(), this.drawableIds[id]));
        SpacWH spacWH = DisplayUtils.getBitmapOffset(this, bitmap);
        this.eraserView.setImage(bitmap, spacWH);
        this.rootLayout.addView(this.eraserView);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initRequests() {
        this.eraserView.setOnGameListener(new GameSuccessListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both sound and vibration whatever the mode. alarmPlayer stays null until the
        // binder comes, and for good if binding failed.
        if (this.alarmPlayer != null) {
            this.alarmPlayer.stopVibration();
            this.alarmPlayer.stopPlayer();
        }
        unbindService(this.connection);
    }
}
