/*
 * Logs alice in with bob as her friend, opens their chat and taps send on an empty input box. It
 * then checks the latest toast and that the chat's list did not grow, using the inherited user
 * helper whose harness drives the game server and the main looper.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Send with nothing typed: the chat says the message may not be empty and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmptyMessageJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        // Counted before the tap, so the final check shows that no row was added, whatever history
        // the chat already holds.
        int before = messages.getAdapter().getCount();

        chat.findViewById(R.id.send).performClick();
        // Lets queued work on the looper run, so a toast or any added row would be in place before
        // the checks.
        user.harness.pump(300);

        assertEquals("消息不得为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messages.getAdapter().getCount());
    }
}
