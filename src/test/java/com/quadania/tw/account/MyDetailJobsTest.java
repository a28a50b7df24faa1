package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyDetailJobsTest extends AccountJobs {

    /**
     * The Me tab's role row, once a role is chosen: my detail under its title bar; the contacts tab's
     * rows: a friend's. Each names the sept the game server holds for that character now (none: none).
     */
    @Test
    public void myDetailAndFriendsDetailsNameTheSeptsTheServerHolds() throws Exception {
        // after alice's login: the details ask the server
        harness.gameServer.setSept("alice", 77, "Oak Family");
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        harness.gameServer.addUser("dave", "dave-pw", "dave-token", 1004, 2004, "Dave", 1);
        harness.gameServer.setSept("bob", 78, "Elm Family");
        harness.gameServer.addFriends("alice", "bob");
        harness.gameServer.addFriends("alice", "dave");

        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        player.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        View row = player.findViewById(R.id.mRlMineInfo);
        assertTrue(row.isShown());
        row.performClick();
        MyDetailActivity detail = open(player, MyDetailActivity.class);
        harness.pump(300);

        List<String> texts = StartHarness.visibleTexts(detail);
        System.out.println("my detail: " + texts);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.member_detail)));
        awaitSept(detail, "Oak Family");

        // the zone's state: the app asks for its friend list, which the contacts tab shows
        harness.gameServer.sendZoneState("alice");
        player.findViewById(R.id.main_tab_contacts).performClick();
        Activity dave = friendsDetail(player, "Dave");
        awaitSept(friendsDetail(player, "Bob"), "Elm Family");
        // dave's answer, asked before bob's, came first: no sept
        awaitSept(dave, "");
    }

    /** A friend's row chosen from the contacts list itself (as a keyboard chooses it): the detail it opens is that friend's. */
    @Test
    public void aFriendChosenFromTheContactsListOpensThatFriendsDetail() throws Exception {
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        harness.gameServer.addFriends("alice", "bob");
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        harness.gameServer.sendZoneState("alice");
        player.findViewById(R.id.main_tab_contacts).performClick();
        ListView list = null;
        int bob = -1;
        for (long end = System.currentTimeMillis() + 15000; bob < 0 && System.currentTimeMillis() < end; ) {
            harness.pump(100);
            list = (ListView) player.findViewById(R.id.mListView);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if ("Bob".equals(((MemberModel) list.getItemAtPosition(i)).getShowName())) {
                    bob = i;
                }
            }
        }
        assertTrue("no Bob", bob >= 0);
        harness.pump(600);
        shadowOf(list).performItemClick(bob);
        Activity detail = open(player, MemberDetailActivity.class);
        harness.pump(300);
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    private void awaitSept(Activity detail, String sept) throws Exception {
        TextView shown = (TextView) detail.findViewById(R.id.sept);
        String expected = detail.getString(R.string.user_info_sept, sept);
        for (long end = System.currentTimeMillis() + 15000; !shown.getText().toString().equals(expected)
                && System.currentTimeMillis() < end; ) {
            harness.pump(100);
        }
        assertEquals(expected, shown.getText().toString());
    }

    /** The friend's row in the contacts tab, tapped once the friend list shows it: the detail it opens. */
    private Activity friendsDetail(MainActivity player, String name) throws Exception {
        View row = null;
        for (long end = System.currentTimeMillis() + 15000; row == null && System.currentTimeMillis() < end; ) {
            harness.pump(100);
            row = withText(player.getWindow().getDecorView(), name);
        }
        assertNotNull("no " + name, row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // no sooner than the screens' double-tap guard lets a tap through
        harness.pump(600);
        row.performClick();
        Activity detail = open(player, ZTMemberDetailActivity.class);
        harness.pump(300);
        return detail;
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
