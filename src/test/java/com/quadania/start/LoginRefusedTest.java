/*
 * Checks that a login the sign-in page accepts but the game server rejects leaves the user on the
 * login screen with an error shown. The harness starts the local servers before each test and
 * shuts them down after. The test opens the login screen through the Me tab and hands it carol's
 * sign-in redirect address. It then runs the looper and services so the socket login can fail and
 * the screen can react.
 */
package com.quadania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A login the game server refuses: the login screen says so and stays. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginRefusedTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void refusedLoginIsReported() throws Exception {
        LoginActivity login = harness.loginFromMeTab(harness.launch().get());

        // carol passes the sign-in page, but the game server knows no such token
        login.onLoginPageUrl(harness.signInPage("carol", "carol-pw"));
        // A fixed wait rather than awaitStarted, because a refusal starts no activity to wait for;
        // 4000 ms gives the socket round trip and the app's reply handling time to reach the
        // status view.
        harness.pump(4000);

        TextView status = (TextView) login.findViewById(R.id.login_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status text must have changed away from the in-progress message, so a login still
        // waiting fails here just as a hidden status would.
        assertFalse(status.getText().toString().equals(login.getString(R.string.login_ing)));
        assertFalse(login.isFinishing());
    }
}
