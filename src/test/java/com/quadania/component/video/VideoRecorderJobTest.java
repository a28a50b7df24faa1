/*
 * Hosts VideoRecorderFragment in a plain FragmentActivity and presses then releases its record
 * button. With no camera under Robolectric, nothing is recorded: the short-recording hint appears
 * as a toast and the host stays open. touch builds a single event at (10,10), stamped with the
 * current uptime, and recycles it after dispatch.
 */
package com.quadania.component.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.quadania.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderJobTest {

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up are each sent with a zero-length gesture, so the press is far shorter than
        // any minimum recording time.
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holding the record button on a machine without a camera records nothing: the short-recording hint shows. */
    @Test
    public void recordingWithoutCameraShowsTheHint() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRecorderFragment f = new VideoRecorderFragment();
        // commitNow attaches the fragment synchronously, so its views exist for findViewById
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View button = host.findViewById(R.id.record_controller);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // Runs whatever the touch handling posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The hint is formatted with the fragment's minimum recording time, the same way the
        // expected string is built here.
        assertEquals(host.getString(R.string.video_capture_short_hint_format, VideoRecorderFragment.RECORD_TIME_MIN_S),
                ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }
}
