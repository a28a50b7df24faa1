package com.quadania.tw.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quadania.tw.activity.chat.GroupDetailMemberListActivity;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.common.SchemeEntryActivity;
import com.quadania.zgas.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Alice, in a sept, follows the link to its group: the group's detail, its members from local data. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GroupDetailJobsTest {

    private final ChatScreens user = new ChatScreens();

    @Before
    public void setUp() throws Exception {
        user.start();
        user.harness.gameServer.setSept("alice", 77, "Oak Family");
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    @Test
    public void theGroupLinkShowsTheGroupsDetailAndMembers() throws Exception {
        user.loginAsAlice();
        // her user info puts the sept's group (channel 5) in the group table
        user.awaitGroupStored("5.77");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("must://group?groupId=5.77"));
        Activity entry = Robolectric.buildActivity(SchemeEntryActivity.class, link).setup().get();
        Activity detail = user.open(entry, GroupSimpleDetailActivity.class);
        user.awaitText(detail, "Oak Family");
        detail.findViewById(R.id.member_root).performClick();
        Activity members = user.open(detail, GroupDetailMemberListActivity.class);
        user.awaitText(members, "Alice");
    }
}
