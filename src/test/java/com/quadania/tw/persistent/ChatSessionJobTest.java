/*
 * Stores chat messages in the message database and asks SessionBuilder to turn the latest one into
 * a session. It then checks the unread count, last chat id, content and name. The first test also
 * stores the friend in the member table; the second leaves that table empty and still expects a
 * session. Each test starts from JobSupport.app, which clears the helper state first.
 */
package com.quadania.tw.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.convert.SessionBuilder;
import com.quadania.tw.persistent.obj.ChatMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionJobTest {

    /**
     * Builds an unread (read 0) type "7" message in session friend1 with contentType 1. Only the
     * id, sender, text and time vary per call.
     */
    private static ChatMessageModel chat(String id, String from, String text, long time) {
        ChatMessageModel m = new ChatMessageModel();
        m.setMessageId(id);
        m.setSessionId("friend1");
        m.setType("7");
        m.setSenderId(from);
        m.setSenderName("Friend");
        m.setContent(text);
        m.setContentType(1);
        m.setTimeStamp(time);
        m.setRead(0);
        return m;
    }

    @Test
    public void savedChatMessagesBecomeASessionWithItsUnreadCount() {
        Application app = JobSupport.app();

        MemberModel friend = new MemberModel();
        friend.setId("friend1");
        friend.setName("Friend");
        MemberDBHelper members = MemberDBHelper.getInstance(app);
        // Writes happen between openDatabase and closeDatabase, and the message database below
        // follows the same pattern.
        members.openDatabase();
        members.updateOrInsertMember(friend);
        members.closeDatabase();

        MessageDBHelper db = MessageDBHelper.getInstance(app);
        db.openDatabase();
        db.getChatDao().updateOrInsertMessage(chat("101", "friend1", "hello", 1000));
        db.getChatDao().updateOrInsertMessage(chat("102", "friend1", "are you there", 2000));
        // Closed before the session is built, so the session comes only from what was stored.
        db.closeDatabase();

        // The key names type 7, session friend1 and message 102, the newer of the two stored
        // messages.
        SessionModel built = build(app, new MSessionKey("7", "friend1", "102"));

        assertNotNull(built);
        // Both messages were stored with read 0, so the count is 2.
        assertEquals(2, built.getNoReadCnt());
        assertEquals("102", built.getChatId());
        assertEquals("are you there", built.getContent());
        // Both the member record and the messages carry the name Friend, so this value does not
        // show which of the two sources was used.
        assertEquals("Friend", built.getSessionName());
    }

    @Test
    public void aChatFromSomeoneNotYetInTheMemberTableStillBecomesASession() {
        Application app = JobSupport.app();

        MessageDBHelper db = MessageDBHelper.getInstance(app);
        db.openDatabase();
        ChatMessageModel m = chat("201", "friend1", "hi", 3000);
        db.getChatDao().updateOrInsertMessage(m);
        db.closeDatabase();

        SessionModel built = build(app, new MSessionKey("7", "friend1", "201"));

        assertNotNull(built);
        // Only one unread message was stored.
        assertEquals(1, built.getNoReadCnt());
        assertEquals("201", built.getChatId());
    }

    /**
     * The one-element array lets the anonymous listener hand its model back. This returns the
     * model only if onBuilder runs before refreshMessage2SessionCheckAdd returns; otherwise it
     * returns null and assertNotNull fails.
     */
    private static SessionModel build(Application app, MSessionKey key) {
        final SessionModel[] built = new SessionModel[1];
        new SessionBuilder(app, "me", false).refreshMessage2SessionCheckAdd(key,
                new SessionBuilder.OnSessionBuilderListener() {
                    @Override
                    public void onBuilder(SessionModel model) {
                        built[0] = model;
                    }
                });
        return built[0];
    }
}
