/*
 * Stores three type 5 system messages across two tasks and checks the type 5 session's unread
 * count and last message. It then checks that reading one task clears only that task's messages.
 */
package com.quadania.tw.persistent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.persistent.obj.SysMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysMessageJobTest {

    private static SysMessageModel task(String id, String taskId, long time) {
        SysMessageModel m = new SysMessageModel();
        m.setMessageId(id);
        m.setType("5");
        m.setTaskId(taskId);
        m.setContent("task " + taskId + " changed");
        m.setTimeStamp(time);
        m.setRead(0);
        return m;
    }

    @Test
    public void taskNoticesAreCountedUntilTheTaskIsRead() {
        Application app = JobSupport.app();
        MessageDBHelper db = MessageDBHelper.getInstance(app);
        db.openDatabase();
        db.getSysDao().updateOrInsertMessage(task("201", "t1", 1000));
        db.getSysDao().updateOrInsertMessage(task("202", "t1", 2000));
        db.getSysDao().updateOrInsertMessage(task("203", "t2", 3000));
        // The key has only a type, with null session and message ids, so it covers every type 5
        // message.
        MSessionKey key = new MSessionKey("5", null, null);

        assertEquals(3, db.getNoReadNumBySession(key));
        // 203 has the latest timestamp, 3000.
        assertEquals("203", db.getLastMessageBySessionKey(key).getMessageId());
        // readMessage with 6 and t1 returns the number of rows it marked read: the two t1
        // messages, 201 and 202. That leaves only 203 unread.
        assertEquals(2, db.readMessage(app, "me", 6, "t1"));
        assertEquals(1, db.getNoReadNumBySession(key));
        db.closeDatabase();
    }
}
