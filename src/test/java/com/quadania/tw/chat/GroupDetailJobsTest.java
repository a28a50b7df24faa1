package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.chat.GroupDetailMemberListActivity;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.common.SchemeEntryActivity;
import com.quadania.zgas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Alice, in a sept that carol leads with bob and dave in it, follows the link to its group: the group's
 * detail, its leader and members as the game server tells them; she follows bob from his profile
 * there, then no longer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GroupDetailJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        // Dave must exist as a user before he can be placed in the sept.
        user.harness.gameServer.addUser("dave", "dave-pw", "dave-token", 1004, 2004, "Dave", 1);
        user.harness.gameServer.setSept("alice", 77, "Oak Family");
        user.harness.gameServer.setSept("bob", 77, "Oak Family");
        user.harness.gameServer.setSept("dave", 77, "Oak Family");
        // carol, of the lowest id, leads it
        user.harness.gameServer.addUser("carol", "carol-pw", "carol-token", 1000, 2000, "Carol", 1);
        user.harness.gameServer.setSept("carol", 77, "Oak Family");
    }

    @Test
    public void theGroupShowsTheSeptsMembersAndOneIsFollowedThenNot() throws Exception {
        user.loginAsAlice();
        // her user info puts the sept's group (channel 5) in the group table
        user.awaitGroupStored("5.77");

        // The link names the same group id that the wait above showed to be stored.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("must://group?groupId=5.77"));
        Activity entry = Robolectric.buildActivity(SchemeEntryActivity.class, link).setup().get();
        // open takes over the activity that SchemeEntryActivity starts for the link.
        Activity detail = user.open(entry, GroupSimpleDetailActivity.class);
        user.awaitText(detail, "Oak Family");
        // carol leads the sept, alice, bob and dave are in it
        user.awaitText(detail, "共4人");
        user.awaitText(detail, "Dave");
        // member_root leads from the detail to the full member list.
        detail.findViewById(R.id.member_root).performClick();
        Activity members = user.open(detail, GroupDetailMemberListActivity.class);
        // its members list: its leader and its members
        user.awaitText(members, "Carol");
        user.awaitText(members, "Alice");
        user.awaitText(members, "Bob");
        user.awaitText(members, "Dave");

        // The members screen's list is found by its type from the decor view rather than by an id.
        ListView list = StartHarness.find(members.getWindow().getDecorView(), ListView.class);
        int bob = 0;
        // The adapter's items compare equal to the string "Bob", so its items are the plain
        // display names, and the index found is bob's position.
        while (!"Bob".equals(list.getAdapter().getItem(bob))) {
            bob++;
        }
        shadowOf(list).performItemClick(bob);
        Activity profile = user.open(members, MemberDetailActivity.class);
        user.awaitText(profile, "Bob");
        // The icon is checked before any tap, so the toggle below starts from save_0.
        assertEquals(R.drawable.save_0, followIcon(profile));

        profile.findViewById(R.id.rl_follow).performClick();
        awaitFollowIcon(profile, R.drawable.save_1);
        // tapped again: no longer followed
        profile.findViewById(R.id.rl_follow).performClick();
        awaitFollowIcon(profile, R.drawable.save_0);
    }

    /**
     * Identifies the icon by the resource id its background drawable was created from.
     */
    private static int followIcon(Activity profile) {
        return shadowOf(profile.findViewById(R.id.imv_follow).getBackground()).getCreatedFromResId();
    }

    /**
     * Pumps in 100 ms steps for up to 15 seconds of wall time until the icon matches, then
     * asserts, so a timeout fails showing the last icon seen.
     */
    private void awaitFollowIcon(Activity profile, int icon) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (followIcon(profile) != icon && System.currentTimeMillis() < end) {
            user.harness.pump(100);
        }
        assertEquals(icon, followIcon(profile));
    }
}
