package com.norritec.rensadex;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import static org.robolectric.Shadows.shadowOf;

/** Times a solve on a screen's hand pad as a user's fingers would, and lets it save. */
public final class HandPad {
    private static void touch(View pad, int action) {
        touch(pad, action, 1);
    }

    private static void touch(View pad, int action, int fingers) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 10;
        }
        MotionEvent e = MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        pad.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One-hand mode: press and release to start, press again after ms to stop. */
    public static void solve(Activity a, long ms) throws Exception {
        View pad = a.findViewById(R.id.hand_layout);
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        run(a, pad, ms);
    }

    /** Two-hand mode: both fingers down, then both up to start. */
    public static void solveTwoHands(Activity a, long ms) throws Exception {
        View pad = a.findViewById(R.id.hand_layout);
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
        touch(pad, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
        touch(pad, MotionEvent.ACTION_UP);
        run(a, pad, ms);
    }

    private static void run(Activity a, View pad, long ms) throws Exception {
        Thread.sleep(ms); // the screens time on the wall clock; the timer thread posts its ticks
        shadowOf(Looper.getMainLooper()).idle();
        Thread timer = timerThread(a);
        touch(pad, MotionEvent.ACTION_DOWN);
        if (timer != null) timer.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a one-hand run, then recreates the screen mid-run as a rotation would; returns the old screen. */
    public static Activity recreateMidRun(ActivityController<? extends Activity> c) throws Exception {
        Activity old = c.get();
        View pad = old.findViewById(R.id.hand_layout);
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        Thread.sleep(300);
        Thread timer = timerThread(old);
        c.recreate();
        if (timer != null) timer.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        return old;
    }

    /** Whether the screen's once-a-second inspection Timer was cancelled. */
    public static boolean inspectionTimerCancelled(Activity a) throws Exception {
        for (Field f : a.getClass().getDeclaredFields()) {
            if (f.getType() == Timer.class) {
                f.setAccessible(true);
                try {
                    ((Timer) f.get(a)).schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 60000);
                } catch (IllegalStateException cancelled) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Thread timerThread(Activity a) throws Exception {
        for (Field f : a.getClass().getDeclaredFields()) {
            if (f.getType() == Thread.class) {
                f.setAccessible(true);
                Thread t = (Thread) f.get(a);
                if (t != null && t.isAlive()) return t;
            }
        }
        return null;
    }
}
