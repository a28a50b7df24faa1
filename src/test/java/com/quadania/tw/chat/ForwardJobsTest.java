package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Method;

import standin.gameserver.StandInClient;

/** A picture and a text forwarded from the chat through the send-to screen to one of alice's two friends. */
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
    public void forwardAPictureAndATextToOneOfTwoFriends() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        StandInClient carol = user.phone("carol");
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);
        String picture = user.harness.gcloud.store(new byte[]{'P', 'N', 'G'}, "png");
        user.bob.sendChat(MobileAppInterface.ChatType.ChatType_Private, MobileAppInterface.MsgType.MsgType_Pic, 2001, picture);
        user.bob.sendChat(2001, "meet at the gate");
        // the game server hands the sender a copy of what he says
        assertEquals(picture, user.bobReceives());
        assertEquals("meet at the gate", user.bobReceives());

        // each message's menu (a long press on the picture, then on the text), its forward item, carol
        // ticked on the send-to screen's friends tab, the title bar's send with its count of the chosen
        user.awaitText(chat, "meet at the gate");
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        View pictureRow = null;
        for (int i = 0; pictureRow == null && i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i).findViewById(R.id.from_msg_root);
            pictureRow = row != null && picture.equals(row.getTag()) ? row : null;
        }
        forward(chat, pictureRow);
        assertEquals(picture, user.receives(carol).getBody().getMsg().toStringUtf8());
        forward(chat, user.awaitText(chat, "meet at the gate"));
        MobileAppInterface.MsgBody forwarded = user.receives(carol).getBody();
        assertEquals("meet at the gate", forwarded.getMsg().toStringUtf8());
        // sent now (its time is what carol's chat shows, and what alice's receipt is matched by)
        assertTrue(Math.abs(System.currentTimeMillis() - forwarded.getTimestamp()) < 60000);
        user.harness.pump(1000); // alice's receipts come in

        // alice's chat with carol: the picture, then the text, both marked sent
        ListView withCarol = (ListView) user.openChatWith(main, "Carol").findViewById(R.id.listView);
        assertEquals(2, withCarol.getAdapter().getCount());
        String[] contents = {picture, "meet at the gate"};
        for (int i = 0; i < 2; i++) {
            ChatMessageModel copy = (ChatMessageModel) withCarol.getAdapter().getItem(i);
            assertEquals(contents[i], copy.getContent());
            assertEquals(1, copy.getSendSuccess());
        }
        // back in bob's chat: what alice says next is the next thing bob hears, not a forward
        user.send(chat, "see you there");
        assertEquals("see you there", user.bobReceives());
    }

    @Test
    public void sendsInTheSameMillisecondGetTimesOfTheirOwn() throws Exception {
        // a send to several friends at once asks for a time (its message id, ack key and ccd) per friend
        Method nextTime = SendToActivity.class.getDeclaredMethod("genTimeMills");
        nextTime.setAccessible(true);
        SendToActivity sendTo = new SendToActivity();
        long last = 0;
        for (int i = 0; i < 1000; i++) {
            long time = (Long) nextTime.invoke(sendTo);
            assertTrue(time > last);
            last = time;
        }
    }

    private void forward(Activity chat, View message) throws Exception {
        message.performLongClick();
        ChatScreens.clickRow(user.awaitDialogText("转发"));
        Activity sendTo = user.open(chat, SendToActivity.class);
        sendTo.findViewById(R.id.radio_2).performClick();
        ChatScreens.clickRow(user.awaitText(sendTo, "Carol"));
        ChatScreens.clickRow(user.awaitText(sendTo, "发送(1)"));
    }
}
