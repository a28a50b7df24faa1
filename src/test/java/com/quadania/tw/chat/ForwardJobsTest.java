package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A message forwarded from the chat through the send-to screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForwardJobsTest {

    private final ChatScreens user = new ChatScreens();

    @Before
    public void setUp() throws Exception {
        user.start();
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @After
    public void tearDown() throws Exception {
        user.stop();
    }

    @Test
    public void forwardAMessage() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);
        user.bob.sendChat(2001, "meet at the gate");

        // the message's menu (a long press) and its forward item
        user.awaitText(chat, "meet at the gate").performLongClick();
        ChatScreens.clickRow(user.awaitDialogText("转发"));
        // the send-to screen's recent contacts: bob
        Activity sendTo = user.open(chat, SendToActivity.class);
        ChatScreens.clickRow(user.awaitText(sendTo, "Bob"));
        // the title bar's send (its count of the chosen)
        ChatScreens.clickRow(user.awaitTextMatching(sendTo, "发送(\\(\\d+\\))?"));

        assertEquals("meet at the gate", user.bobReceives());
    }
}
