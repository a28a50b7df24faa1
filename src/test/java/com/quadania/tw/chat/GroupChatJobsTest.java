/*
 * Puts alice and bob in sept 77, logs both in, and walks alice from the contacts tab's channels
 * row through GroupListActivity to the sept's GroupChatDetailActivity. Bob's sept message must
 * appear there, and a long press on his avatar must prefill an @-mention. The text she sends must
 * reach bob in the encoded form AtUtils builds, while her chat shows the readable form. The menu's
 * group detail item then opens GroupSimpleDetailActivity.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.component.at.AtUtils;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.activity.chat.GroupListActivity;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Alice and bob in one sept: from the contacts tab's chat channels alice opens the sept's chat,
 * sees bob's message, @-mentions him by long-pressing his avatar, and opens the group's detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GroupChatJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.setSept("alice", 77, "Oak Family");
        user.harness.gameServer.setSept("bob", 77, "Oak Family");
    }

    @Test
    public void aliceMentionsBobInTheSeptChat() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        // The group id joins channel 5 with sept 77; the group list is opened only after that
        // group is stored, so it is not empty.
        user.awaitGroupStored("5.77");
        // the zone's state: the app asks for its friend list, which the contacts tab shows
        user.harness.gameServer.sendZoneState("alice");
        main.findViewById(R.id.main_tab_contacts).performClick();
        ChatScreens.clickRow(user.awaitText(main, "聊天频道"));
        Activity groups = user.open(main, GroupListActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.listView);
        // Clicks through the ListView at the position of the row showing the sept's name, so the
        // list's own item click listener runs.
        shadowOf(list).performItemClick(list.getPositionForView(user.awaitText(groups, "Oak Family")));
        Activity chat = user.open(groups, GroupChatDetailActivity.class);

        user.bob.sendChat(MobileAppInterface.ChatType.ChatType_Sept, 77, "morning all");
        user.awaitText(chat, "morning all");
        // findViewById returns the first matching avatar, which here is on bob's message, the only
        // incoming one.
        View avatar = chat.findViewById(R.id.iv_from_avatar);
        avatar.performLongClick();
        EditText edit = (EditText) chat.findViewById(R.id.edit);
        assertEquals("@Bob ", edit.getText().toString());
        edit.append("see the map");
        chat.findViewById(R.id.send).performClick();

        String received = user.bobReceives();
        // Bob's client may first get his own sept message back, so one leading copy of it is
        // skipped before the mention is read.
        if (received.equals("morning all")) {
            received = user.bobReceives(); // his own message, as the sept hears it
        }
        // On the wire, the mention is AtUtils' encoding of bob's id 2002 and his name, followed by
        // the typed text; alice's chat must show it as @Bob.
        assertEquals(AtUtils.getTWAtCodingFromId("2002", "Bob") + "see the map", received);
        user.awaitText(chat, "@Bob see the map");

        shadowOf(chat).clickMenuItem(R.id.action_group_detail);
        Activity detail = user.open(chat, GroupSimpleDetailActivity.class);
        user.awaitText(detail, "Oak Family");
    }
}
