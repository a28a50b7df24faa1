/*
 * Sends feedback from the settings screen. It opens the Me tab, settings and the feedback screen,
 * checks that commit stays disabled while the text is empty, enters text and confirms the dialog.
 * It then waits for the screen to finish and checks the web server recorded exactly one body
 * containing that text.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MineSettingActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;


/** Settings, feedback: the app's web server (a stand-in on loopback, setting debug.ztas.remote) keeps what was sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackJobsTest extends AccountJobs {

    @Test
    public void feedbackIsSentOnceConfirmedAndAnEmptyOneIsRefused() throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        // Idling lets the Me tab's page show, so the settings row can be found on main.
        StartHarness.idle();
        main.findViewById(R.id.mSettingsView).performClick();
        MineSettingActivity settings = open(main, MineSettingActivity.class);
        tap(settings, R.id.feedback);
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.edt_content);
        assertEquals("", content.getText().toString());
        // An empty text can't be sent: the commit button starts disabled.
        assertFalse(feedback.findViewById(R.id.tv_commit).isEnabled());

        // Mixed Chinese and ASCII text; the last assertion expects it verbatim in the JSON body.
        content.setText("聊天记录加载慢 slow history");
        assertTrue(feedback.findViewById(R.id.tv_commit).isEnabled());
        feedback.findViewById(R.id.tv_commit).performClick();
        StartHarness.idle();
        // No text to type, so only the dialog's confirm button is pressed.
        pressSure(null);
        // Pumps in 50 ms steps, at most 100 times (about 5 s), until the screen finishes after the
        // send.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            harness.pump(50);
        }
        assertTrue(feedback.isFinishing());
        assertEquals(harness.app.getString(R.string.op_ok), ShadowToast.getTextOfLatestToast());
        // Exactly one recorded body shows the feedback was sent once.
        assertEquals(1, harness.webServer.feedback().size());
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(harness.webServer.feedback().get(0), harness.webServer.feedback().get(0).contains("\"content\":\"聊天记录加载慢 slow history\""));
    }
}
