/*
 * Checks that a team invite sent by the server reaches alice as a system notification, and that
 * the screen its content intent starts lets her accept. The test polls the notification manager
 * until something arrives and opens the invite list from the notification's last saved intent. It
 * then taps agree and reads the row again to see the accepted state.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.team.InviteJoinTeamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/** Bob invites alice to his team; she accepts from the invitations the notification opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TeamInviteJobsTest {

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
    public void acceptATeamInvite() throws Exception {
        harness.loggedIn("alice", "alice-pw");
        // The invite is sent only after login, so alice's session is there to receive it.
        harness.gameServer.sendTeamInvite("alice", "bob");

        ShadowNotificationManager notifications = shadowOf((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 15 seconds of wall time, pumping 100 ms at a time, because the notification
        // arrives asynchronously; the assert below reports a timeout as "no notification".
        long end = System.currentTimeMillis() + 15000;
        while (notifications.getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            harness.pump(100);
        }
        assertFalse("no notification", notifications.getAllNotifications().isEmpty());
        Notification n = notifications.getAllNotifications().get(0);
        // A PendingIntent can hold several intents, and the last one starts the screen the user
        // lands on, so that is the one opened.
        Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
        InviteJoinTeamActivity invites = harness.open(InviteJoinTeamActivity.class, saved[saved.length - 1]);

        ListView list = (ListView) invites.findViewById(R.id.list_view);
        // The only invitation is bob's.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Before accepting, the accept controls are visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept).getVisibility());

        row.findViewById(R.id.agree).performClick();
        harness.pump(1500);

        // in bob's team now: the invitation shows as accepted
        row = list.getAdapter().getView(0, null, list);
        // After the pump, the accept controls are gone and the state text reads added.
        assertEquals(View.GONE, row.findViewById(R.id.accept).getVisibility());
        assertEquals(invites.getString(R.string.added), ((TextView) row.findViewById(R.id.state)).getText().toString());
    }
}
