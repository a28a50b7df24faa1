/*
 * Sends a picture from the chat whose file is deleted between picking and sending. The test then
 * waits until the message model is marked failed and its row shows the resend button. The sent
 * message is taken as the adapter's last item, and its content must be the file's path before the
 * long wait begins.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quadania.tw.account.PickImagesJobsTest;
import com.quadania.tw.activity.common.PickImageGridActivity;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/** A picture picked in the chat that is gone from storage before it is sent: the chat marks it failed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadFailureJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void aPictureThatIsGoneIsMarkedFailed() throws Exception {
        File sea = PickImagesJobsTest.photo("sea.png", 0xff2266cc);
        user.placePictures(sea);

        MainActivity main = user.loginAsAlice();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);

        // the photo ticked in the picker, then deleted (from another app) before the picker's send
        PickImageGridActivity picker = user.pickPictures(chat, 1);
        // delete must return true; if the file were still there, the upload could succeed and the
        // failure would never come.
        assertTrue(sea.delete());
        user.sendPicked(chat, picker);

        // the upload fails and is tried again for the two minutes the app gives a message; then the
        // row shows its resend button
        ListView list = (ListView) chat.findViewById(R.id.listView);
        // Relies on the send having appended the new message at the end of the adapter.
        ChatMessageModel sent = (ChatMessageModel) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(sea.getAbsolutePath(), sent.getContent());
        // Allows 150 s of wall time, a margin above the two minutes of retries, pumping 500 ms per
        // round.
        long end = System.currentTimeMillis() + 150000;
        // -1 is the failed state; any other value keeps the loop pumping.
        while (sent.getSendSuccess() != -1 && System.currentTimeMillis() < end) {
            user.harness.pump(500);
        }
        assertEquals(-1, sent.getSendSuccess());
        // The last child is the last visible row. It is the sent message only while the list is
        // scrolled to its end.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.findViewById(R.id.view_resend).isShown());
    }
}
