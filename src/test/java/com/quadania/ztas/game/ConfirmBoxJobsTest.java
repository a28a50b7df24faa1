/*
 * Logs alice in, makes MainActivity the top task, and has the game server send alice a confirm
 * box. The box must start MessageBoxActivity by itself. Its dialog shows the server's text, the
 * test taps sure, and the server must record exactly one answer: box id 3 with the value 1.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.common.MessageBoxActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The server's confirm box: it opens by itself, the user answers yes, the server gets it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfirmBoxJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void answerAConfirmBox() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        // the program is in front (Robolectric keeps no task list of its own)
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = main.getComponentName();
        // A one-entry task list whose top activity is MainActivity, as the system would report
        // with the program in front.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        harness.gameServer.sendConfirmBox("alice", 3, "Bob invites you to his team");
        // No starting activity is passed because the box is started by the program itself, not
        // from a screen the test holds. The intent found is then opened as the harness opens any
        // screen.
        Intent box = harness.awaitStarted(null, MessageBoxActivity.class);
        MessageBoxActivity shown = harness.open(MessageBoxActivity.class, box);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(GameHarness.visibleTexts(dialog).contains("Bob invites you to his team"));
        GameHarness.clickText(dialog, shown.getString(R.string.sure));
        // The 1000 ms pump lets the answer reach the server before it is read.
        harness.pump(1000);

        // Each answer is an int pair: [0] is the box id sent above (3), and [1] is the answer, 1
        // for the sure button.
        List<int[]> answers = harness.gameServer.confirmAnswers("alice");
        assertEquals(1, answers.size());
        assertEquals(3, answers.get(0)[0]);
        assertEquals(1, answers.get(0)[1]);
    }
}
