/*
 * Walks a full login from the Me tab through role selection and checks that the session ends up as
 * the chosen role. setUp gives alice a second character in zone 2 on top of the harness's default
 * one, so the role list shows two zones. The test signs in, builds the role activity from the
 * intent the login starts, taps through the list and waits for the main screen. findList locates
 * the list by walking the window's view tree.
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

/** Logging in from the Me tab (sign-in page, token, game server) and choosing one of two roles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginRoleTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // alice's second role, in another zone
        harness.gameServer.addCharacter("alice", 2003, "Alice Two", 2);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void loginAndChooseRoleReachesTheMainScreenAsThatRole() throws Exception {
        MainActivity main = (MainActivity) harness.launch().get();
        LoginActivity login = harness.loginFromMeTab(main);

        login.onLoginPageUrl(harness.signInPage("alice", "alice-pw"));
        Intent select = harness.awaitStarted(login, SelectAccountCharbaseActivity.class);
        Activity roles = Robolectric.buildActivity(SelectAccountCharbaseActivity.class, select).setup().get();
        // the two zones; the second opens to its character
        ListView list = findList(roles.getWindow().getDecorView());
        // Order matters: positions 0 and 1 are the two zones, and position 2 becomes the second
        // zone's character only after position 1 has been opened.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        harness.awaitStarted(roles, MainActivity.class);

        // Both the socket account manager's user id and the app's profile model must name role
        // 2003, not alice's first role 2001, showing that the choice reached both.
        assertEquals(2003, AccountManager.getInst().getUserId());
        assertEquals("2003", MyApplication.getAppInstance().getMineModel(harness.app).getId());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first ListView;
     * null when there is none, which would make the clicks above throw.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
