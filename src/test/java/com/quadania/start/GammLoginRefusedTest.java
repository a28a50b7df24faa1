/*
 * Installs the Gamm app through StartHarness, taps Gamm login on the login screen and has Gamm
 * answer with an error. The test checks that the error text is visible on the screen and that the
 * screen does not close.
 */
package com.quadania.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.zgas.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The Gamm app answers the login request with an error: the login screen says why and stays. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GammLoginRefusedTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // With Gamm installed, the button sends the request to the Gamm app rather than to the
        // download page.
        harness.installGamm();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void aRefusedAnswerLeavesTheLoginScreenSayingWhy() throws Exception {
        LoginActivity login = harness.loginFromMeTab(harness.launch().get());

        login.findViewById(R.id.login_gamm).performClick();
        // The answer carries code "-2" and a message, and that message is what the screen must
        // show.
        harness.gammAnswers(null, "-2", "用户拒绝授权");
        // Gives the answer time to travel back through the main looper before the checks.
        harness.pump(1000);

        assertTrue(StartHarness.visibleTexts(login).contains("用户拒绝授权"));
        assertFalse(login.isFinishing());
    }
}
