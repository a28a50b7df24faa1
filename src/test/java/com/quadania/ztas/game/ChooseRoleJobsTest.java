package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Choosing one of two roles after logging in (one test a class: the program's login runs once a JVM). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChooseRoleJobsTest {

    private final GameHarness harness = new GameHarness();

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
    public void chooseTheSecondOfTwoRoles() throws Exception {
        SelectAccountCharbaseActivity roles = harness.roleList("alice", "alice-pw");

        // the two zones; the second opens to its role
        GameHarness.tapRow(roles, 1);
        GameHarness.tapRow(roles, 2);
        harness.awaitStarted(roles, MainActivity.class);

        assertEquals(2003, AccountManager.getInst().getUserId());
    }
}
