package com.quadania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.util.gaint.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start's jobs as a new user does them: the main tabs, logging in where the code offers it
 * (the Me tab) and choosing a role, a login the game server refuses, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobsTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    private MainActivity main() throws Exception {
        return (MainActivity) harness.launch().get();
    }

    private LoginActivity loginFromMeTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        main.findViewById(R.id.mRlLogin).performClick();
        Intent login = harness.awaitStarted(main, LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private String signIn(String user, String password) throws Exception {
        String location = harness.signIn(GlobalService.toLoginServer(LoginHelper.getLoginUrl()), user, password);
        assertNotNull(location);
        return location;
    }

    @Test
    public void mainTabsSwitch() throws Exception {
        MainActivity main = main();
        int[] buttons = {R.id.main_tab_contacts, R.id.main_tab_assist, R.id.main_tab_moments, R.id.main_tab_me, R.id.main_tab_message};
        int[] tabs = {MainActivity.TAB_CONTACTS, MainActivity.TAB_ASSIST, MainActivity.TAB_MOMENTS, MainActivity.TAB_ME, MainActivity.TAB_MESSAGE};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            StartHarness.idle();
            assertEquals(tabs[i], main.getCurrentTab());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + tabs[i]).isVisible());
        }
    }

    @Test
    public void loginAndChooseRoleReachesTheMainScreenAsThatRole() throws Exception {
        MainActivity main = main();
        LoginActivity login = loginFromMeTab(main);

        login.onLoginPageUrl(signIn("alice", "alice-pw"));
        Intent select = harness.awaitStarted(login, SelectAccountCharbaseActivity.class);
        SelectAccountCharbaseActivity roles = Robolectric.buildActivity(SelectAccountCharbaseActivity.class, select).setup().get();
        ListView charList = findList(roles.getWindow().getDecorView());
        // the zone, then its one character
        shadowOf(charList).performItemClick(1);
        harness.awaitStarted(roles, MainActivity.class);

        assertEquals(2001, AccountManager.getInst().getUserId());
        assertEquals("2001", MyApplication.getAppInstance().getMineModel(harness.app).getId());
    }

    @Test
    public void loginTheGameServerRefusesIsReported() throws Exception {
        LoginActivity login = loginFromMeTab(main());

        login.onLoginPageUrl(signIn("carol", "carol-pw"));
        harness.pump(3000);

        TextView status = (TextView) login.findViewById(R.id.login_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.getText().length() > 0);
        assertTrue(!status.getText().toString().equals(login.getString(R.string.login_ing)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutGoesBackToTheMainScreenWithNoUser() throws Exception {
        MainActivity main = main();
        LoginActivity login = loginFromMeTab(main);
        login.onLoginPageUrl(signIn("alice", "alice-pw"));
        harness.awaitStarted(login, SelectAccountCharbaseActivity.class);

        MyApplication.getAppInstance().doLogOut(false);
        harness.awaitStarted(null, MainActivity.class);
        harness.pump(1000);

        assertNull(MyApplication.getAppInstance().getMineModel(harness.app));
        assertEquals(0, AccountManager.getInst().getUserId());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
