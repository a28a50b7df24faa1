package com.quadania.ztas.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.quadania.ztas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as the application does at start (the served Hawk lacks its encryption library here)
        Hawk.init(app).setEncryption(new NoEncryption()).build();
        SunLoginUtil.init(app);
    }

    static List<String> hostLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteDesktopJni")) {
            out.add(item.msg);
        }
        return out;
    }

    private static String lastInput() {
        List<String> log = hostLog();
        return log.get(log.size() - 2) + " / " + log.get(log.size() - 1);
    }

    /** the remote desktop screen, opened as the input-code screen opens it once connected */
    static ActivityController<RemoteDesktopActivity> openDesktop() {
        RemoteDesktopJni jni = new RemoteDesktopJni();
        assertTrue(jni.connectPlugin("desktop-address", "desktop-session"));
        shadowOf(Looper.getMainLooper()).idle();
        SunLoginUtil.getObjectMap().put("remoteDesktopJNI", jni);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteDesktopActivity.class);
        intent.putExtra("soundaddress", "sound-address");
        intent.putExtra("soundsession", "sound-session");
        return start(intent);
    }

    static ActivityController<RemoteDesktopActivity> start(Intent intent) {
        ActivityController<RemoteDesktopActivity> c = Robolectric.buildActivity(RemoteDesktopActivity.class, intent)
                .create().start().postCreate(null).resume();
        // the desktop view takes the focus in onResume; Robolectric's activity does not see it by itself
        shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.remote_desktop_view));
        c.visible().topActivityResumed(true);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void keyboardAndPopups() {
        RemoteDesktopActivity screen = openDesktop().get();
        // the keyboard: Ctrl brings the letter keys, whose keys go to the remote machine
        screen.findViewById(R.id.remote_desktop_toolbar_keyboard).performClick();
        screen.findViewById(R.id.btn_id_ctrl).performClick();
        screen.findViewById(R.id.desktop_keyboard_a).performClick();
        assertTrue(hostLog().contains("SendKeyDown a"));
        assertTrue(hostLog().contains("SendKeyUp a"));

        // the menu, its "more" popup and the gesture guide
        screen.findViewById(R.id.remote_desktop_toolbar_header).performClick();
        assertTrue(screen.findViewById(R.id.desktop_menu_control).isShown());
        screen.findViewById(R.id.desktop_menu_more_viewgroup).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertTrue(more.isShowing());
        assertTrue(more.getContentView().findViewById(R.id.restart_remote_host).getVisibility() == View.VISIBLE);
        more.getContentView().findViewById(R.id.operation_gesture_guide).performClick();
        assertFalse(more.isShowing());
        PopupWindow motion = shadowOf(app).getLatestPopupWindow();
        assertTrue(motion.isShowing());
        motion.getContentView().findViewById(R.id.btnClose).performClick();
        assertFalse(motion.isShowing());
    }

    @Test
    public void customKeyboardTypes() {
        RemoteDesktopActivity screen = openDesktop().get();
        View ball = screen.findViewById(R.id.view_control_ball);
        RecyclerView keys = screen.findViewById(R.id.recycler_view);
        long t = SystemClock.uptimeMillis();
        // hold the ball: the key menu opens; a key goes to the remote machine
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(keys.isShown());
        keys.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        keys.layout(0, 0, 800, 600);
        keys.getChildAt(0).performClick();
        assertEquals("SendKeyDown ESCAPE / SendKeyUp ESCAPE", lastInput());

        // the keyboard's own button opens the custom-keyboard screen
        screen.findViewById(R.id.ic_remote_diy_keyboard).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiyKeyboardActivity.class.getName(), edit.getComponent().getClassName());
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void disconnectAsksThenEndsTheSession() {
        ActivityController<RemoteDesktopActivity> c = openDesktop();
        RemoteDesktopActivity screen = c.get();
        screen.findViewById(R.id.remote_desktop_toolbar_header).performClick();
        screen.findViewById(R.id.desktop_menu_exit_viewgroup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        c.pause().stop().destroy();
        assertTrue(hostLog().contains("CancelPlugin"));
    }
}
