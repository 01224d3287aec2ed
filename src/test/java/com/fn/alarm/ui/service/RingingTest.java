package com.fn.alarm.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fn.alarm.AlarmTestSupport;
import com.fn.alarm.Constants;
import com.fn.alarm.R;
import com.fn.alarm.db.Alarm;
import com.fn.alarm.ui.activity.AlarmBellActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The ringing screen with AlarmService bound, as the host binds it. */
public class RingingTest extends AlarmTestSupport {

    private AlarmService service;

    @Before
    public void hostBindsTheService() {
        service = Robolectric.buildService(AlarmService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AlarmService.class), service.onBind(null));
    }

    private ActivityController<AlarmBellActivity> ring(int mode) {
        Alarm alarm = store(7, 0, "", true);
        alarm.setVibrateModel(mode);
        alarm.setBell(2);
        Intent intent = new Intent(app, AlarmBellActivity.class).putExtra(Constants.ALARM, alarm);
        ActivityController<AlarmBellActivity> bell = Robolectric.buildActivity(AlarmBellActivity.class, intent).setup().visible();
        idle();
        return bell;
    }

    private String ringing() {
        boolean sound = service.mediaPlayer != null && service.mediaPlayer.isPlaying();
        if (sound) {
            assertEquals(soundSource(R.raw.two), shadowOf(service.mediaPlayer).getDataSource());
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        return (sound ? "bell" : "") + (shadowOf(vibrator).isVibrating() ? "+vibration" : "");
    }

    @Test
    public void eachModeRingsItsWayUntilTheScreenCloses() {
        String[] expected = {"bell", "bell+vibration", "+vibration"};
        for (int mode = 1; mode <= 3; mode++) {
            ActivityController<AlarmBellActivity> bell = ring(mode);
            assertEquals(expected[mode - 1], ringing());
            bell.destroy();
            assertEquals("", ringing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchingAwayTheCoverEndsTheGameAndTheRinging() throws Exception {
        AlarmBellActivity activity = ring(2).get();
        ViewGroup root = activity.findViewById(R.id.rl);
        View eraser = root.getChildAt(root.getChildCount() - 1);
        View pager = activity.findViewById(R.id.vp);

        scratch(eraser, 1);
        Thread.sleep(500);
        idle();
        assertNotNull(eraser.getParent());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("bell+vibration", ringing());

        scratch(eraser, eraser.getHeight() / 40 + 2);
        for (int i = 0; i < 100 && eraser.getParent() != null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(eraser.getParent());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("", ringing());
    }

    /** A finger stroke in rows 40 px apart; the host draws the frame before the finger lifts. */
    private static void scratch(View view, int rows) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int row = 0; row < rows; row++) {
            float x = row % 2 == 0 ? view.getWidth() : 0;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, row * 40, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, row * 40 + 40, 0));
        }
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aRingingOrAnsweredCallSilencesTheAlarm() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            ring(2);
            assertEquals("bell+vibration", ringing());
            shadowOf(phone).setCallState(state);
            assertEquals("", ringing());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }
}
