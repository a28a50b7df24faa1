/*
 * Launches the app through StartHarness with Gamm installed. It logs in as "alice" through the
 * Gamm flow, takes the first role offered and expects the main screen to run as that role. The
 * check is that the chat account manager and the app's own user model agree on id 2001.
 */
package com.quadania.start;

import static org.junit.Assert.assertEquals;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Logging in with the Gamm app from the Me tab, choosing a role and reaching the main screen as that role. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GammLoginRoleTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        harness.installGamm();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void gammLoginAndChooseRoleReachesTheMainScreenAsThatRole() throws Exception {
        // In this setup, launching lands on MainActivity, the starting point of the Me tab flow.
        MainActivity main = (MainActivity) harness.launch().get();

        // gammRoleList runs the login for "alice" and returns the role list; the first entry is
        // then chosen.
        harness.chooseFirstRole(harness.gammRoleList(main, "alice"));

        // The socket side and the app's stored profile must both have switched to the chosen role.
        assertEquals(2001, AccountManager.getInst().getUserId());
        assertEquals("2001", MyApplication.getAppInstance().getMineModel(harness.app).getId());
    }
}
