package com.quadania.ztas.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.quadania.ztas.R;
import com.quadania.ztas.sunlogin.remotedesktop.View.AndroidBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteAndroidTest {

    static List<String> hostLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteDesktopJni")) {
            out.add(item.msg);
        }
        return out;
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void remotePhoneMenuSendsKeysRotatesAndEnds() {
        Application app = RuntimeEnvironment.getApplication();
        SunLoginUtil.init(app);
        RemoteDesktopJni jni = new RemoteDesktopJni();
        assertTrue(jni.connectPlugin("phone-address", "phone-session"));
        shadowOf(Looper.getMainLooper()).idle();
        SunLoginUtil.getObjectMap().put("remoteDesktopJNI", jni);

        ActivityController<RemoteAndroidActivity> controller = Robolectric.buildActivity(RemoteAndroidActivity.class).setup();
        RemoteAndroidActivity screen = controller.get();
        ViewGroup root = screen.findViewById(R.id.fl_desktop);
        AndroidBall ball = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AndroidBall) {
                ball = (AndroidBall) root.getChildAt(i);
            }
        }
        // a tap on the floating ball opens the control menu
        View home = screen.findViewById(R.id.fl_android_menu_home);
        assertFalse(home.isShown());
        tap(ball, 5, 5);
        assertTrue(home.isShown());
        home.performClick();
        assertFalse(home.isShown());
        List<String> log = hostLog();
        assertEquals("SendKeyUp F1", log.get(log.size() - 1));
        assertEquals("SendKeyDown F1", log.get(log.size() - 2));

        // the remote phone turns to portrait (as this one is), then to landscape: the screen follows
        tap(ball, 5, 5);
        screen.findViewById(R.id.fl_android_menu_switch_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, screen.getRequestedOrientation());
        tap(ball, 5, 5);
        screen.findViewById(R.id.fl_android_menu_switch_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // end the remote session
        tap(ball, 5, 5);
        screen.findViewById(R.id.btn_android_menu_btn_end_remote).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(hostLog().contains("CancelPlugin"));
    }
}
