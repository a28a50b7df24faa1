/*
 * Plays the near-team flow with two users. Bob is added to the game server in setUp; alice logs
 * in, sees bob's team in the list and joins it. She then opens the team's chat from the assist
 * tab's team menu and finally leaves through a confirm dialog. Each step is checked on screen, and
 * the last one is also checked in the AccountManager singleton's team id.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.team.NearTeamListActivity;
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The teams near, as the assist tab's menu opens them: joining bob's, its chat, and leaving it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NearTeamJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // Bob has to exist before alice logs in; his second id, 2002, is the one that reappears in
        // the team chat id below.
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void listTheTeamsNearJoinOneAndLeaveIt() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        NearTeamListActivity near = harness.fromAssistTab(main, R.id.mMenuNearTeam, NearTeamListActivity.class);
        ListView list = (ListView) near.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Two spaces separate the leader's name from members over capacity: one member out of six
        // before alice joins.
        assertEquals("Bob  1/6", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.tv_tip).performClick();
        harness.pump(1500);

        // The row is built again so that it reflects the state after the join, not the view
        // inflated before it.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(near.getString(R.string.tip_team_join_success), ((TextView) row.findViewById(R.id.tv_tip)).getText().toString());

        // the assist tab's team is bob's, alice in it; its chat is the team's channel (the team's id is bob's)
        FindMenuItemGroup myTeam = (FindMenuItemGroup) main.findViewById(R.id.mMenuMyTeam);
        // After the join the count is 2/6, bob plus alice.
        assertEquals(main.getString(R.string.team_mine) + "  2/6", ((TextView) myTeam.findViewById(R.id.tvTitle)).getText().toString());
        myTeam.findViewById(R.id.rlMenuView).performClick();
        GameHarness.idle();
        // The team menu is a popup window, reached through the application's shadow as the latest
        // popup shown.
        View menu = shadowOf(harness.app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_chat).performClick();
        Intent chat = harness.awaitStarted(main, GroupChatDetailActivity.class);
        // The chat id is "7." followed by the team id, here bob's 2002, giving 7.2002.
        assertEquals("7.2002", chat.getStringExtra("id"));
        GroupChatDetailActivity teamChat = harness.open(GroupChatDetailActivity.class, chat);
        assertEquals("队伍频道", teamChat.getSupportActionBar().getTitle().toString());

        // leaving it: 确定离开队伍？
        myTeam.findViewById(R.id.rlMenuView).performClick();
        GameHarness.idle();
        shadowOf(harness.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_leave).performClick();
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        harness.pump(1500);
        assertEquals(main.getString(R.string.tip_no_team), myTeam.mTvTip.getText().toString());
        // Once alice has left, the account's team id reads zero.
        assertEquals(0, AccountManager.getInst().getMyTeamId());
    }
}
