/*
 * Checks which table each session type's unread count comes from and how readMessage clears a
 * count. It also checks that the message center adapter, for a user in a sept, drops a null
 * session and adds the sept's channel. The second test sets user info on the account manager and
 * clears it in finally, so later tests do not see the sept.
 */
package com.quadania.tw.persistent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.braredex.chat.socket.data.entry.MobileAppSeptEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.adapter.MessageCenterListAdapter2;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.SysMessageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MessageDBHelper sends session types "7" and "8" to the chat table and every other type to the
 * system table; flow sessions ("9") keep their unread number in the counts column.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterRulesTest {

    @Test
    public void unreadCountsComeFromTheTableOfEachSessionType() {
        Application app = JobSupport.app();
        MessageDBHelper db = MessageDBHelper.getInstance(app);
        db.openDatabase();
        ChatMessageModel chat = new ChatMessageModel();
        chat.setMessageId("1");
        chat.setType("8");
        chat.setSessionId("3.77");
        chat.setSenderId("u1");
        chat.setRead(0);
        // An unread type 8 message in session 3.77 goes to the chat table and counts as 1.
        db.getChatDao().updateOrInsertMessage(chat);
        SysMessageModel flow = new SysMessageModel();
        flow.setMessageId("2");
        flow.setType("9");
        flow.setSystemId("3.77");
        // The flow session's count of 4 is held in one row's counts column, not in four rows.
        flow.setCounts(4);
        db.getSysDao().updateOrInsertMessage(flow);

        MSessionKey group = new MSessionKey("8", "3.77", null);
        MSessionKey flows = new MSessionKey("9", "3.77", null);
        // Both keys share session id 3.77 but differ in type, and the map keeps them apart by
        // type.
        Map<MSessionKey, Long> counts = db.getSessionCenterNoReadMap(Arrays.asList(group, flows));
        assertEquals(Long.valueOf(1), counts.get(group));
        assertEquals(Long.valueOf(4), counts.get(flows));

        // Reading with 7 and 3.77 clears the flow session to 0, while the type 8 group keeps its
        // 1.
        db.readMessage(app, "me", 7, "3.77");
        assertEquals(0, db.getNoReadBySession(flows));
        assertEquals(1, db.getNoReadBySession(group));
        db.closeDatabase();
    }

    /** A user in a sept, a list holding a null entry (a pinned session not found in storage): the null goes. */
    @Test
    public void theListOfAUserInASeptDropsANullSession() {
        Application app = JobSupport.app();
        MobileAppUserInfo user = new MobileAppUserInfo();
        user.sept = new MobileAppSeptEntry();
        // Sept id 77 is set. A count of 1 from a list holding only null shows that the null was
        // dropped and one sept session was added.
        user.sept.id = 77;
        AccountManager.getInst().setUserInfo(user);
        List<SessionModel> sessions = new ArrayList<>();
        sessions.add(null);
        try {
            MessageCenterListAdapter2 list = new MessageCenterListAdapter2(app, sessions, new HashSet<String>());
            assertEquals(1, list.getCount()); // the sept's channel, added
            assertEquals("8", list.getItem(0).getSessionType());
        } finally {
            AccountManager.getInst().clearAccountInfo();
        }
    }
}
