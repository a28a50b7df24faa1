/*
 * Exercises the main screen's bottom tabs and the contacts tab's content. The first test taps each
 * tab button in turn, then checks the current tab index and that the fragment tagged "tab" plus
 * that index is visible. The second adds bob as alice's friend and logs alice in to her first
 * role. It then makes the game server push the zone state so the app asks for the friend list,
 * waits for the list to arrive, and only then opens contacts.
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

import com.braredex.chat.socket.Game.GameManager;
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

/** The main screen'"'"'s tabs switch as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabsTest {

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
    public void tabsSwitch() throws Exception {
        MainActivity main = (MainActivity) harness.launch().get();
        // The two arrays are parallel: buttons[i] must select tabs[i], so reordering one without
        // the other breaks the test.
        int[] buttons = {R.id.main_tab_contacts, R.id.main_tab_assist, R.id.main_tab_moments, R.id.main_tab_me, R.id.main_tab_message};
        int[] tabs = {MainActivity.TAB_CONTACTS, MainActivity.TAB_ASSIST, MainActivity.TAB_MOMENTS, MainActivity.TAB_ME, MainActivity.TAB_MESSAGE};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Runs the click's posted fragment work before the checks; without it the tab's
            // fragment may not be shown yet.
            StartHarness.idle();
            assertEquals(tabs[i], main.getCurrentTab());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + tabs[i]).isVisible());
        }
    }

    /** The contacts tab first opened after the friend list came: the friend shows, no pull to refresh. */
    @Test
    public void contactsOpenedAfterTheFriendListCameShowTheFriends() throws Exception {
        // bob gets account 1002 and role 2002 in zone 1 on the game server, so he can be listed as
        // alice's friend.
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        harness.gameServer.addFriends("alice", "bob");
        Intent intent = harness.chooseFirstRole(harness.roleList(harness.launch().get(), "alice", "alice-pw"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        harness.pump(1000);
        // the zone's state: the app asks for its friend list (188/8)
        harness.gameServer.sendZoneState("alice");
        // Polls for up to 15 seconds, pumping 100 ms at a time, until GameManager holds a friend
        // list response; if none comes the loop simply ends and the final assertion fails.
        for (long end = System.currentTimeMillis() + 15000; GameManager.getInst().getFriendListRsp() == null
                && System.currentTimeMillis() < end; ) {
            harness.pump(100);
        }
        // Extra time for the received list to be handled before the contacts tab is first created.
        harness.pump(500);
        main.findViewById(R.id.main_tab_contacts).performClick();
        harness.pump(300);
        // The failure message is the full list of visible texts, so a failing run shows what the
        // screen held instead.
        assertTrue(StartHarness.visibleTexts(main).toString(), StartHarness.visibleTexts(main).contains("Bob"));
    }
}
