/*
 * Plays the remote-control feature through its screens with StartHarness. Its web server is given
 * one desktop machine and one phone, each with a code and auth string, before the app starts.
 * Every check of what the remote side receives reads Robolectric's log under RemoteDesktopJni
 * through hostLog, so command strings such as SendKeyDown a must match what gets logged exactly.
 * Helpers open the input-code screen from the assist tab, fill in a code and auth, and bring up a
 * fully resumed desktop screen. The tests then drive a rejected code, keyboard keys and popups,
 * the custom key order, the mouse menu, disconnecting, and the phone screen with its floating
 * ball.
 */
package com.quadania.ztas.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatia.sunlogin.view.RemoteDesktopView;
import com.quadania.start.StartHarness;
import com.quadania.ztas.R;
import com.quadania.ztas.sunlogin.remotedesktop.View.AndroidBall;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * The remote game as a user plays it: from the assist tab to the input-code screen, which asks the
 * session server (a stand-in on loopback) for the session of the code and connects the
 * remote-control plug-in (a stand-in that logs what the remote machine would receive under the
 * tag "RemoteDesktopJni"); then the remote desktop screen, or the remote phone screen for a phone.
 * The session server is pointed at by the setting debug.ztas.remote.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteJobsTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        // Both entries are added before start, so the server knows them when the app first asks:
        // 123456789/ab12 is a desktop and 987654321/cd34 a phone.
        harness.webServer.addMachine("123456789", "ab12");
        harness.webServer.addPhone("987654321", "cd34");
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    /**
     * Collects the message of each entry under the plug-in's tag in logging order, so tests can
     * check for a command or read the last one or two.
     */
    private static List<String> hostLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteDesktopJni")) {
            out.add(item.msg);
        }
        return out;
    }

    /** The assist tab's remote game item: the input-code screen it opens. */
    private RemoteInputCodeActivity openRemoteGame() throws Exception {
        // launch() returns a controller, and its activity is taken to be the main screen.
        MainActivity main = (MainActivity) harness.launch().get();
        main.findViewById(R.id.main_tab_assist).performClick();
        StartHarness.idle();
        // the row's header, as a user taps it
        main.findViewById(R.id.mMenuRemote).findViewById(R.id.rlMenuView).performClick();
        Intent input = harness.awaitStarted(main, RemoteInputCodeActivity.class);
        // Robolectric only records a started intent, so it is built into a real activity here.
        return Robolectric.buildActivity(RemoteInputCodeActivity.class, input).setup().get();
    }

    /**
     * Fills both fields and taps connect without waiting; callers pump or await afterwards.
     */
    private static void enter(RemoteInputCodeActivity input, String code, String auth) {
        ((EditText) input.findViewById(R.id.et_remote_code)).setText(code);
        ((EditText) input.findViewById(R.id.et_remote_auth)).setText(auth);
        input.findViewById(R.id.btn_remote_connect).performClick();
    }

    /** The remote desktop screen the input-code screen opens once the plug-in is connected. */
    private ActivityController<RemoteDesktopActivity> connect() throws Exception {
        RemoteInputCodeActivity input = openRemoteGame();
        enter(input, "123456789", "ab12");
        Intent desktop = harness.awaitStarted(input, RemoteDesktopActivity.class);
        // The intent carries the sound address, formed as "sound-" followed by the machine code.
        assertEquals("sound-123456789", desktop.getStringExtra("soundaddress"));
        // The lifecycle steps are run one by one instead of setup(), so the focus can be set
        // between resume and making the window visible.
        ActivityController<RemoteDesktopActivity> c = Robolectric.buildActivity(RemoteDesktopActivity.class, desktop)
                .create().start().postCreate(null).resume();
        // the desktop view takes the focus in onResume; Robolectric's activity does not see it by itself
        shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.remote_desktop_view));
        // visible() attaches the window so that isShown() holds, and topActivityResumed marks the
        // screen as the top resumed activity.
        c.visible().topActivityResumed(true);
        StartHarness.idle();
        RemoteDesktopView view = c.get().findViewById(R.id.remote_desktop_view);
        assertTrue(view.isShown());
        // A positive width shows that the desktop view has been laid out with a rectangle for the
        // remote screen.
        assertTrue(view.mDesktopRect.width() > 0);
        return c;
    }

    @Test
    public void wrongCodeIsTurnedDown() throws Exception {
        RemoteInputCodeActivity input = openRemoteGame();
        // The code is right but the auth is wrong.
        enter(input, "123456789", "zz99");
        harness.pump(1500);
        assertEquals("识别码或验证码错误", ShadowToast.getTextOfLatestToast());
        // After the failure the connect button is enabled again and no next screen was started.
        assertTrue(input.findViewById(R.id.btn_remote_connect).isEnabled());
        assertTrue(shadowOf(input).getNextStartedActivity() == null);
    }

    @Test
    public void keyboardAndPopups() throws Exception {
        RemoteDesktopActivity screen = connect().get();
        // the keyboard: Ctrl brings the letter keys, whose keys go to the remote machine
        screen.findViewById(R.id.remote_desktop_toolbar_keyboard).performClick();
        screen.findViewById(R.id.btn_id_ctrl).performClick();
        screen.findViewById(R.id.desktop_keyboard_a).performClick();
        assertTrue(hostLog().contains("SendKeyDown a"));
        // One key press logs both a down and an up.
        assertTrue(hostLog().contains("SendKeyUp a"));

        // the menu, its "more" popup: the remote machine's sessions, one chosen to be operated
        screen.findViewById(R.id.remote_desktop_toolbar_header).performClick();
        assertTrue(screen.findViewById(R.id.desktop_menu_control).isShown());
        screen.findViewById(R.id.desktop_menu_more_viewgroup).performClick();
        PopupWindow more = shadowOf(harness.app).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.change_remote_conversation).performClick();
        PopupWindow sessions = shadowOf(harness.app).getLatestPopupWindow();
        assertTrue(sessions.isShowing());
        ListView users = sessions.getContentView().findViewById(R.id.remote_conversation_listview);
        // A ListView creates its rows only during layout, and the popup's content is not laid out
        // here, so it is measured and laid out by hand before getChildAt is used.
        layOut(users);
        // Row 1, the second session, is labelled 终端2; choosing it must log SwitchUser 2.
        assertEquals("终端2", ((TextView) users.getChildAt(1).findViewById(R.id.title1)).getText().toString());
        users.getChildAt(1).findViewById(R.id.radio1).performClick();
        sessions.getContentView().findViewById(R.id.btn_ok).performClick();
        // OK both closes the sessions popup and sends the switch.
        assertFalse(sessions.isShowing());
        assertTrue(hostLog().contains("SwitchUser 2"));

        // and the gesture guide
        screen.findViewById(R.id.desktop_menu_more_viewgroup).performClick();
        more = shadowOf(harness.app).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.operation_gesture_guide).performClick();
        // Choosing the guide closes the more popup before the guide popup is shown.
        assertFalse(more.isShowing());
        PopupWindow motion = shadowOf(harness.app).getLatestPopupWindow();
        assertTrue(motion.isShowing());
        motion.getContentView().findViewById(R.id.btnClose).performClick();
        assertFalse(motion.isShowing());
    }

    private static void layOut(View view) {
        // With AT_MOST bounds of 800 by 600 the view takes its wanted size up to those limits, and
        // layout then places it at the origin with that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static RecyclerView holdTheBall(RemoteDesktopActivity screen) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no up, so the ball stays held; the key menu that shows is
        // returned as its RecyclerView.
        screen.findViewById(R.id.view_control_ball)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return screen.findViewById(R.id.recycler_view);
    }

    private static MotionEvent touch(long down, int action, View on, int below) {
        // Builds an event at the centre of on, moved down by below pixels, in the parent's
        // coordinates since getLeft and getTop are relative to it; down is the start time shared
        // by every event of one gesture.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                on.getLeft() + on.getWidth() / 2f, on.getTop() + on.getHeight() / 2f + below, 0);
    }

    @Test
    public void customKeyboardTypesAndItsKeysAreEdited() throws Exception {
        RemoteDesktopActivity screen = connect().get();
        // hold the ball: the key menu opens; a key goes to the remote machine
        RecyclerView keys = holdTheBall(screen);
        assertTrue(keys.isShown());
        layOut(keys);
        String first = ((TextView) keys.getChildAt(0).findViewById(R.id.tv_key)).getText().toString();
        keys.getChildAt(0).performClick();
        List<String> log = hostLog();
        // The first key of the menu is expected to be ESCAPE, and the last two log lines must be
        // its down and up.
        assertEquals("SendKeyDown ESCAPE / SendKeyUp ESCAPE", log.get(log.size() - 2) + " / " + log.get(log.size() - 1));

        // the menu's own button opens the custom keyboard, where a key is dragged to another place
        screen.findViewById(R.id.ic_remote_diy_keyboard).performClick();
        // The editor's intent is read from the shadow and then built into an activity.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        ActivityController<DiyKeyboardActivity> diy = Robolectric.buildActivity(DiyKeyboardActivity.class, edit).setup();
        RecyclerView editKeys = diy.get().findViewById(R.id.recycler_diy_keyboard);
        layOut(editKeys);
        View from = editKeys.getChildAt(0);
        View to = editKeys.getChildAt(1);
        String second = ((TextView) to.findViewById(R.id.tv_key)).getText().toString();
        long down = SystemClock.uptimeMillis();
        editKeys.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, from, 0));
        // 700 ms is past Android's default long-press timeout of 500 ms, so holding this long
        // starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // held, then dragged down past the middle of the next key
        for (int i = 0; i < 3; i++) {
            // A third of the next key's height below its centre is past its middle; laying out
            // after each move lets the rows take their new places.
            editKeys.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, to, to.getHeight() / 3));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layOut(editKeys);
        }
        editKeys.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, to, to.getHeight() / 3));
        StartHarness.idle();
        diy.get().findViewById(R.id.tv_diy_keyboard_save).performClick();
        StartHarness.idle();
        // Save closes the editor once the new order is written.
        assertTrue(diy.get().isFinishing());

        // the desktop's key menu shows the new order
        layOut(keys);
        // The first two keys of the desktop's menu have swapped places.
        assertEquals(second, ((TextView) keys.getChildAt(0).findViewById(R.id.tv_key)).getText().toString());
        assertEquals(first, ((TextView) keys.getChildAt(1).findViewById(R.id.tv_key)).getText().toString());
    }

    @Test
    public void mouseMenuCopyIsCtrlC() throws Exception {
        RemoteDesktopActivity screen = connect().get();
        RecyclerView keys = holdTheBall(screen);
        layOut(keys);
        // the key menu's "菜单" opens the mouse menu; its copy goes to the remote machine as Ctrl+C
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Every row labelled 菜单 is clicked, and the popup read below is the latest one shown.
            if ("菜单".equals(((TextView) keys.getChildAt(i).findViewById(R.id.tv_key)).getText().toString())) {
                keys.getChildAt(i).performClick();
            }
        }
        PopupWindow menu = shadowOf(harness.app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_mouse_menu_copy).performClick();
        List<String> log = hostLog();
        // Copy is sent as a single hot-key message of left Control plus c.
        assertEquals("SendHotKeyMessage LCONTROL+c", log.get(log.size() - 1));
    }

    @Test
    public void disconnectAsksThenEndsTheSession() throws Exception {
        ActivityController<RemoteDesktopActivity> c = connect();
        RemoteDesktopActivity screen = c.get();
        screen.findViewById(R.id.remote_desktop_toolbar_header).performClick();
        screen.findViewById(R.id.desktop_menu_exit_viewgroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must ask whether to leave remote control.
        assertEquals(harness.app.getString(R.string.is_exit_remote_control),
                ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        // btn_right confirms the exit.
        dialog.findViewById(R.id.btn_right).performClick();
        StartHarness.idle();
        assertTrue(screen.isFinishing());
        // The lifecycle is run through to destroy before CancelPlugin is looked for in the log.
        c.pause().stop().destroy();
        assertTrue(hostLog().contains("CancelPlugin"));
    }

    private static void tap(View v) {
        // A down and an up 50 ms apart at (5,5) inside the view make a short tap, not a hold.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void remotePhoneMenuSendsKeysTurnsAndEnds() throws Exception {
        RemoteInputCodeActivity input = openRemoteGame();
        enter(input, "987654321", "cd34");
        // a portrait remote display is a phone
        Intent phone = harness.awaitStarted(input, RemoteAndroidActivity.class);
        ActivityController<RemoteAndroidActivity> c = Robolectric.buildActivity(RemoteAndroidActivity.class, phone).setup();
        RemoteAndroidActivity screen = c.get();
        ViewGroup root = screen.findViewById(R.id.fl_desktop);
        View ball = null;
        // The floating ball is found among fl_desktop's children by its type rather than by an id.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AndroidBall) {
                ball = root.getChildAt(i);
            }
        }
        // a tap on the floating ball opens the control menu; its home key goes to the phone
        View home = screen.findViewById(R.id.fl_android_menu_home);
        // The control menu is hidden until the ball is tapped.
        assertFalse(home.isShown());
        tap(ball);
        assertTrue(home.isShown());
        home.performClick();
        // Pressing home closes the menu, and the phone's home key is sent as F1 down then up.
        assertFalse(home.isShown());
        List<String> log = hostLog();
        assertEquals("SendKeyDown F1 / SendKeyUp F1", log.get(log.size() - 2) + " / " + log.get(log.size() - 1));

        // the remote phone turns to landscape: the screen follows
        tap(ball);
        screen.findViewById(R.id.fl_android_menu_switch_screen).performClick();
        // The switch asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        tap(ball);
        screen.findViewById(R.id.btn_android_menu_btn_end_remote).performClick();
        // Ending the remote session finishes the phone screen.
        assertTrue(screen.isFinishing());
        c.pause().stop().destroy();
        assertTrue(hostLog().contains("CancelPlugin"));
    }
}
