package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.team.NearTeamListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The teams near, as the assist tab's menu opens them: joining bob's. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NearTeamJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void listTheTeamsNearAndJoinOne() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        NearTeamListActivity near = harness.fromAssistTab(main, R.id.mMenuNearTeam, NearTeamListActivity.class);
        ListView list = (ListView) near.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob  1/6", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.tv_tip).performClick();
        harness.pump(1500);

        row = list.getAdapter().getView(0, null, list);
        assertEquals(near.getString(R.string.tip_team_join_success), ((TextView) row.findViewById(R.id.tv_tip)).getText().toString());
    }
}
