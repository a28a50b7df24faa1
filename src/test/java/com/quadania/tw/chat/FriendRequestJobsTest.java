package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.activity.chat.VerifyMessageActivity;
import com.quadania.tw.fragment.FriendNewFragment;
import com.quadania.tw.helper.NewFriendSharedHelper;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/** Bob asks alice to be friends; she accepts from the notification's verification screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FriendRequestJobsTest extends ChatJobs {

    @Test
    public void acceptAFriendRequest() throws Exception {
        // dave, her friend already, a woman, has never logged in
        user.harness.gameServer.addUser("dave", "dave-pw", "dave-token", 1004, 2004, "Dave", 1);
        user.harness.gameServer.setSex("dave", 0);
        user.harness.gameServer.addFriends("alice", "dave");
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        user.bob.requestFriend(2001);

        // the notification the request brings opens the verification screen
        Intent verifyIntent = awaitNotificationIntent();
        assertEquals(VerifyMessageActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(VerifyMessageActivity.class, verifyIntent).setup().get();
        View row = user.awaitText(verify, "Bob");
        while (row.findViewById(R.id.agree) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.agree).performClick();
        user.harness.pump(500);

        // bob is her friend now: in the contacts tab, online (his phone is connected); dave offline, a woman's avatar
        main.findViewById(R.id.main_tab_contacts).performClick();
        user.harness.pump(300);
        user.harness.gameServer.sendZoneState("alice"); // the app asks for the friend list again
        assertEquals("[" + main.getString(R.string.chat_member_state_online) + "]", state(row(main, "Bob")));
        View dave = row(main, "Dave");
        assertEquals("[" + main.getString(R.string.chat_member_state_offline) + "]", state(dave));
        assertEquals(R.drawable.ic_avatar_female, shadowOf(((ImageView) dave.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    /** The requests kept on the phone are gone when the list reloads: no row of them is left to tap. */
    @Test
    public void aReloadWithNoRequestsKeptEmptiesTheList() throws Exception {
        user.loginAsAlice();
        user.loginAsBob();
        user.bob.requestFriend(2001);
        VerifyMessageActivity verify = Robolectric.buildActivity(VerifyMessageActivity.class, awaitNotificationIntent()).setup().get();
        user.awaitText(verify, "Bob");
        ListView list = null;
        for (Fragment f : verify.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendNewFragment) {
                list = (ListView) f.getView().findViewById(R.id.list);
            }
        }

        NewFriendSharedHelper.clear(user.harness.app);
        user.harness.gameServer.sendZoneState("alice"); // the friend list the app asks for again reloads the requests
        for (long end = System.currentTimeMillis() + 15000; list.isShown() && System.currentTimeMillis() < end; ) {
            user.harness.pump(100);
        }
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getCount());
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.state_detail)).getText().toString();
    }

    /** The friend's row in the contacts tab, once it shows. */
    private View row(MainActivity main, String name) throws Exception {
        View row = user.awaitText(main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_CONTACTS).getView(), name);
        while (row.findViewById(R.id.img) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private Intent awaitNotificationIntent() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) user.harness.app.getSystemService(Context.NOTIFICATION_SERVICE));
        long end = System.currentTimeMillis() + 15000;
        while (notifications.getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            user.harness.pump(100);
        }
        assertFalse("no notification", notifications.getAllNotifications().isEmpty());
        Notification n = notifications.getAllNotifications().get(0);
        Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
        return saved[saved.length - 1];
    }
}
