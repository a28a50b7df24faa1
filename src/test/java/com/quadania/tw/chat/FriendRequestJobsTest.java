package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadania.tw.activity.chat.VerifyMessageActivity;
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

        // bob is her friend now: in the contacts tab
        main.findViewById(R.id.main_tab_contacts).performClick();
        user.awaitText(main, "Bob");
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
