/*
 * Runs three private-chat flows between logged-in alice and bob, driven through the harness's game
 * server. The first is a conversation with text and an emoji face, read back from the chat list
 * and reopened from the message tab. The second shows that messages to two friends stay in their
 * own chats, and the third that twelve unread lines are all present when the chat is opened. Each
 * message's content and sent mark are read straight from the ChatMessageModel items in the list's
 * adapter. The sent helper renders them so each case needs a single list comparison.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Alice opens her friend bob's chat from the contacts tab, talks with him, sees it in the message centre;
 * what she writes to one friend stays in that chat when she then answers another.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrivateChatJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void chatWithAFriendFromTheContactsTab() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        // the zone's state: the app asks for its friend list
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);

        // Each send is checked against bob's next received message before the next one is typed,
        // so the order on the wire is fixed.
        user.send(chat, "hello bob");
        assertEquals("hello bob", user.bobReceives());
        user.send(chat, "are you there");
        assertEquals("are you there", user.bobReceives());
        // the emoji panel, its first face (row 0 is its group's title), send
        chat.findViewById(R.id.cbEmoji).performClick();
        // The panel is a PopupWindow, so it is found through the application's shadow rather than
        // among the chat's views.
        PopupWindow emoji = shadowOf(user.harness.app).getLatestPopupWindow();
        ListView grid = (ListView) emoji.getContentView().findViewById(R.id.asset_grid);
        // The row view is built directly from the adapter at position 1, and clickable picks the
        // part of it that takes the click.
        ChatScreens.clickable(grid.getAdapter().getView(1, null, grid)).performClick();
        // Whatever the face put into the input box becomes the expected text, both on the wire and
        // in the list.
        String face = ((EditText) chat.findViewById(R.id.edit)).getText().toString();
        chat.findViewById(R.id.send).performClick();
        // the game carries the face as its own code, which the app reads back as the face
        assertEquals(face, MessageCenterBrige.parseZTMsgToMust(user.bobReceivesBytes()));

        user.bob.sendChat(2001, "hi alice");
        user.awaitText(chat, "hi alice");
        // the chat's list holds the conversation in order
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            contents.add(((ChatMessageModel) messages.getAdapter().getItem(i)).getContent());
        }
        // Alice's three messages and bob's reply, in the order they were sent, with the face as
        // its input-box text.
        assertEquals(Arrays.asList("hello bob", "are you there", face, "hi alice"), contents);

        // Finishing the chat returns to main, where the message tab shows the session row.
        chat.finish();
        main.findViewById(R.id.main_tab_message).performClick();
        user.awaitText(main, "Bob");
        // the session's row opens the chat again
        ListView sessions = (ListView) main.findViewById(R.id.message_list);
        // The session row is found by the text of its last message and clicked at its position.
        shadowOf(sessions).performItemClick(sessions.getPositionForView(user.awaitText(main, "hi alice")));
        // The reopened chat must carry bob's id 2002 in its id extra.
        assertEquals("2002", user.harness.awaitStarted(main, ChatPrivateActivity.class).getStringExtra("id"));
    }

    /** Bob writes to alice; alice writes to carol, then answers bob: reopened, each chat holds her message, sent. */
    @Test
    public void aMessageToOneFriendStaysAfterAnsweringAnother() throws Exception {
        // Carol is added and befriended before login, so alice's friend list includes her.
        user.harness.gameServer.addUser("carol", "carol-pw", "carol-token", 1004, 2004, "Carol", 1);
        user.harness.gameServer.addFriends("alice", "carol");
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        user.harness.gameServer.sendZoneState("alice");
        user.bob.sendChat(2001, "hi alice");
        Activity withCarol = user.openChatWith(main, "Carol");
        user.send(withCarol, "hello carol");
        user.harness.pump(1000); // the game server's copy marks it sent
        // Only her one message, without the unsent suffix: the chat holds nothing of bob's.
        assertEquals(Arrays.asList("hello carol"), sent(withCarol));
        withCarol.finish();
        Activity withBob = user.openChatWithBob(main);
        user.send(withBob, "hi bob");
        user.harness.pump(1000);
        withBob.finish();

        // Both chats are read again after reopening: carol's must still hold only its own message,
        // and bob's his incoming line followed by alice's answer.
        assertEquals(Arrays.asList("hello carol"), sent(user.openChatWith(main, "Carol")));
        assertEquals(Arrays.asList("hi alice", "hi bob"), sent(user.openChatWithBob(main)));
    }

    /** Bob writes twelve lines while alice is elsewhere: opened, his chat holds all twelve. */
    @Test
    public void aChatOpensWithAllItsUnreadMessages() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        user.harness.gameServer.sendZoneState("alice");
        List<String> written = new ArrayList<>();
        // All twelve lines are sent before the message tab is opened, so they arrive while no chat
        // with bob is open.
        for (int i = 1; i <= 12; i++) {
            user.bob.sendChat(2001, "line " + i);
            written.add("line " + i);
        }
        main.findViewById(R.id.main_tab_message).performClick();
        ListView sessions = (ListView) main.findViewById(R.id.message_list);
        shadowOf(sessions).performItemClick(sessions.getPositionForView(user.awaitText(main, "line 12")));
        Activity chat = user.open(main, ChatPrivateActivity.class);
        // Lets the chat finish loading its messages before the list is read.
        user.harness.pump(500);
        // A line has no unsent suffix only when getSendSuccess is 1, so bob's incoming lines must
        // also carry that mark for this to pass.
        assertEquals(written, sent(chat));
    }

    /** The chat's messages, in order, each as its text, and " (unsent)" after one not marked sent. */
    private static List<String> sent(Activity chat) {
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            ChatMessageModel message = (ChatMessageModel) messages.getAdapter().getItem(i);
            // For example, a message "hi" with getSendSuccess 0 is shown as "hi (unsent)".
            shown.add(message.getContent() + (message.getSendSuccess() == 1 ? "" : " (unsent)"));
        }
        return shown;
    }
}
