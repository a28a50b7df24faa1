/*
 * Checks that logging out during a login returns to a main screen with no signed-in user, and that
 * login still works afterwards. Once sign-in reaches the role list, the test calls the
 * application's logout directly and waits for the main activity it starts. It asserts that the
 * profile model and the socket's login command are cleared, then repeats the login from that new
 * main screen.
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

/** Logging out after a login: back to the player's main screen, with no user left, whose login row logs in again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutTest {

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
    public void logoutGoesToTheMainScreenWithNoUserWhoseLoginRowLogsInAgain() throws Exception {
        LoginActivity login = harness.loginFromMeTab(harness.launch().get());
        login.onLoginPageUrl(harness.signInPage("alice", "alice-pw"));
        harness.awaitStarted(login, SelectAccountCharbaseActivity.class);

        MyApplication.getAppInstance().doLogOut(false);
        // No activity is passed: the main screen the logout starts is found in the application's
        // queue of started activities.
        Intent main = harness.awaitStarted(null, MainActivity.class);
        // Lets the work posted by the logout finish before the cleared state is checked.
        harness.pump(1000);

        assertNull(MyApplication.getAppInstance().getMineModel(harness.app));
        assertNull(com.braredex.chat.socket.ZTSocketManager.getInst().getLoginSuccessCmd());

        // The new main screen is built from the logout's own intent, so the second login starts
        // from the state a user would be left in; reaching the role list again shows nothing left
        // over from the first session blocks it.
        login = harness.loginFromMeTab(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        login.onLoginPageUrl(harness.signInPage("alice", "alice-pw"));
        harness.awaitStarted(login, SelectAccountCharbaseActivity.class);
    }
}
