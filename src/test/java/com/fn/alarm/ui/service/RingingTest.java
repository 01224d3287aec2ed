/*
 * Checks how the ringing screen drives AlarmService. Setup creates one service and registers its
 * binder, so the screen's bindService reaches it. ring() stores an alarm and opens
 * AlarmBellActivity for it with a chosen vibrate mode. ringing() reads the service's player and
 * the vibrator into a short string, so each test states the sound and vibration it expects. The
 * tests cover each mode, a second alarm replacing the first player, a failed binding, the
 * scratch-off game that ends the ringing, and phone calls that silence it.
 */
package com.fn.alarm.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowMediaPlayer;

/** The ringing screen with AlarmService bound, as the host binds it. */
public class RingingTest extends AlarmTestSupport {

    private AlarmService service;

    @Before
    public void hostBindsTheService() {
        service = Robolectric.buildService(AlarmService.class).create().get();
        // Any bindService for AlarmService now connects to this instance's binder, which lets the
        // tests inspect its mediaPlayer.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AlarmService.class), service.onBind(null));
    }

    private ActivityController<AlarmBellActivity> ring(int mode) {
        Alarm alarm = store(7, 0, "", true);
        // Mode and bell are set only on this copy, which reaches the screen through the intent
        // extra, not through the repository.
        alarm.setVibrateModel(mode);
        alarm.setBell(2);
        Intent intent = new Intent(app, AlarmBellActivity.class).putExtra(Constants.ALARM, alarm);
        // visible() attaches the views and idle() runs posted work, so the ringing has started by
        // the time a test checks it.
        ActivityController<AlarmBellActivity> bell = Robolectric.buildActivity(AlarmBellActivity.class, intent).setup().visible();
        idle();
        return bell;
    }

    private String ringing() {
        // A player that exists but is stopped counts as no sound.
        boolean sound = service.mediaPlayer != null && service.mediaPlayer.isPlaying();
        if (sound) {
            // Bell 2, set in ring(), must play the raw resource two.
            assertEquals(soundSource(R.raw.two), shadowOf(service.mediaPlayer).getDataSource());
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Gives "bell", "bell+vibration", "+vibration" or "" for silence.
        return (sound ? "bell" : "") + (shadowOf(vibrator).isVibrating() ? "+vibration" : "");
    }

    @Test
    public void eachModeRingsItsWayUntilTheScreenCloses() {
        String[] expected = {"bell", "bell+vibration", "+vibration"};
        // All three modes use the same service in turn, so closing each screen must leave it
        // silent for the next mode.
        for (int mode = 1; mode <= 3; mode++) {
            ActivityController<AlarmBellActivity> bell = ring(mode);
            assertEquals(expected[mode - 1], ringing());
            bell.destroy();
            assertEquals("", ringing());
            // Destroying the screen also unbinds it: no connection may stay bound.
            assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        }
    }

    @Test
    public void aSecondAlarmRingingReleasesTheFirstOnesPlayer() {
        ring(1);
        // Keeps a handle on the first player; its END state after the second ring() shows it was
        // released.
        ShadowMediaPlayer first = shadowOf(service.mediaPlayer);
        ring(1);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals("bell", ringing());
    }

    @Test
    public void closingTheScreenWhenBindingFailedReleasesTheConnection() {
        // bindService now fails for AlarmService, so even mode 2 stays silent.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AlarmService.class));
        ActivityController<AlarmBellActivity> bell = ring(2);
        assertEquals("", ringing());
        bell.destroy();
        // Even with no successful binding, closing the screen leaves no bound connection.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Native graphics makes the draw in scratch() paint real pixels into its bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchingAwayTheCoverEndsTheGameAndTheRinging() throws Exception {
        AlarmBellActivity activity = ring(2).get();
        View eraser = eraserOf(activity);
        View pager = activity.findViewById(R.id.vp);

        // One fast row clears only a 40 px strip, so after half a second for the scan the cover is
        // still attached, the pager stays hidden and both bell and vibration go on.
        scratch(eraser, 1, FAST);
        Thread.sleep(500);
        idle();
        assertNotNull(eraser.getParent());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("bell+vibration", ringing());

        // height / 40 + 2 rows reach past the bottom edge: an 800 px cover gets 22 rows, down to y
        // = 880.
        scratch(eraser, eraser.getHeight() / 40 + 2, FAST);
        awaitGameEnd(eraser);
        assertNull(eraser.getParent());
        // Ending the game removes the cover, shows the pager again and stops both sound and
        // vibration.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("", ringing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slowScratchingInSmallMovesWipesTheCoverToo() throws Exception {
        View eraser = eraserOf(ring(2).get());

        // Covers the same area as the fast stroke but in moves of at most 3 px, so each segment
        // becomes many small events.
        scratch(eraser, eraser.getHeight() / 40 + 2, 3);
        awaitGameEnd(eraser);
        assertNull(eraser.getParent());
        assertEquals("", ringing());
    }

    /** The scratch-off view, added last to the ringing screen's root. */
    private static View eraserOf(AlarmBellActivity activity) {
        ViewGroup root = activity.findViewById(R.id.rl);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /**
     * With this step each non-zero segment becomes a single ACTION_MOVE, since ceil of any
     * on-screen distance divided by it is 1.
     */
    private static final int FAST = Integer.MAX_VALUE;

    /**
     * A finger stroke in rows 40 px apart, in moves of at most step px; the host draws the frame
     * before the finger lifts.
     */
    private static void scratch(View view, int rows, int step) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        float x = 0;
        float y = 0;
        for (int row = 0; row < rows; row++) {
            // Rows alternate direction, even rows to the right edge and odd rows back to 0, each
            // followed by a 40 px step down, so the stroke zig-zags over the view.
            float toX = row % 2 == 0 ? view.getWidth() : 0;
            for (float[] to : new float[][] {{toX, row * 40}, {toX, row * 40 + 40}}) {
                // The longer axis sets the number of moves: with step 3, a 1080 px row takes 360
                // moves and a 40 px drop takes 14.
                int moves = (int) Math.ceil(Math.max(Math.abs(to[0] - x), Math.abs(to[1] - y)) / step);
                for (int i = 1; i <= moves; i++) {
                    // Points are interpolated from the last position and land exactly on the
                    // target when i equals moves.
                    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                            x + (to[0] - x) * i / moves, y + (to[1] - y) * i / moves, 0));
                }
                x = to[0];
                y = to[1];
            }
        }
        // The bitmap only gives the draw somewhere to paint; the test never reads its pixels.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The scan runs on its own thread and ends the game on the main one. */
    private static void awaitGameEnd(View eraser) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, running main-thread work each time;
        // a timeout does not fail here, and the caller's assertions catch it.
        for (int i = 0; i < 100 && eraser.getParent() != null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void aRingingOrAnsweredCallSilencesTheAlarm() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both a ringing and an answered call must silence the alarm; each pass rings a new alarm
        // on the same service.
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            ring(2);
            assertEquals("bell+vibration", ringing());
            shadowOf(phone).setCallState(state);
            assertEquals("", ringing());
            // Back to idle, so the next pass starts with no call in progress.
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }
}
