package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.gameserver.StandInClient;

/** A message forwarded from the chat through the send-to screen to one of alice's two friends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForwardJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addUser("carol", "carol-pw", "carol-token", 1004, 2004, "Carol", 1);
        user.harness.gameServer.addFriends("alice", "bob");
        user.harness.gameServer.addFriends("alice", "carol");
    }

    @Test
    public void forwardAMessageToOneOfTwoFriends() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        StandInClient carol = user.phone("carol");
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);
        user.bob.sendChat(2001, "meet at the gate");
        // the game server hands the sender a copy of what he says
        assertEquals("meet at the gate", user.bobReceives());

        // the message's menu (a long press) and its forward item
        user.awaitText(chat, "meet at the gate").performLongClick();
        ChatScreens.clickRow(user.awaitDialogText("转发"));
        // the send-to screen's friends tab: carol ticked
        Activity sendTo = user.open(chat, SendToActivity.class);
        sendTo.findViewById(R.id.radio_2).performClick();
        ChatScreens.clickRow(user.awaitText(sendTo, "Carol"));
        // the title bar's send, with its count of the chosen
        ChatScreens.clickRow(user.awaitText(sendTo, "发送(1)"));

        MobileAppInterface.MsgBody forwarded = user.receives(carol).getBody();
        assertEquals("meet at the gate", forwarded.getMsg().toStringUtf8());
        // sent now (its time is what carol's chat shows, and what alice's receipt is matched by)
        assertTrue(Math.abs(System.currentTimeMillis() - forwarded.getTimestamp()) < 60000);
        // back in bob's chat: what alice says next is the next thing bob hears, not the forward
        user.send(chat, "see you there");
        assertEquals("see you there", user.bobReceives());
    }
}
