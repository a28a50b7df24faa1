/*
 * Sends a red packet from alice to bob and follows it to both ends. Bob logs in over a separate
 * client on the port the app reads from debug.ztas.port. A background task blocks on his next chat
 * so the packet is caught when it arrives. The send screen is tried with no amount and with too
 * large an amount, then really sent. The packet id from bob's message opens its info screen, and a
 * fresh send screen and the records screen confirm the new balance and the history.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.packet.MyRedPacketActivity;
import com.quadania.ztas.ui.activity.packet.PreSendRedPacketActivity;
import com.quadania.ztas.ui.activity.packet.RedPacketInfoActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.gameserver.StandInClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A red packet to bob: not with no amount, nor with more than the balance, then with one; bob gets it
 * and it opens; the balance is lowered by it, and it is in my red packet records.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RedPacketJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void sendARedPacketAndOpenIt() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        // The app's game server port is read back from the system property, so bob connects to the
        // same server as alice.
        int port = Integer.parseInt(SystemProperties.get("debug.ztas.port"));
        StandInClient bob = StandInClient.login("localhost", port, "bob-token", "bob", "bob-pw");
        try {
            // The task is submitted before anything is sent so bob's next chat cannot be missed;
            // get() below blocks until it arrives.
            Future<MobileAppInterface.ChatMsg> atBob = Executors.newSingleThreadExecutor().submit(bob::nextChat);
            // the page as the private chat with bob opens it
            Intent intent = new Intent(main, PreSendRedPacketActivity.class);
            // The extras are type 1, bob's second id 2002 as a string, and his display name.
            intent.putExtra("type", 1);
            intent.putExtra("id", "2002");
            intent.putExtra("name", "Bob");
            PreSendRedPacketActivity send = harness.open(PreSendRedPacketActivity.class, intent);
            TextView commit = (TextView) send.findViewById(R.id.tv_commit);
            // no amount: the send button stays off
            assertFalse(commit.isEnabled());

            // more than the 1000 liang she has: the tip, nothing sent
            ((EditText) send.findViewById(R.id.edt_packet_amount)).setText("2000");
            commit.performClick();
            List<String> texts = GameHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The dialog must show the low-balance tip and not the send confirmation, because 2000
            // is above alice's 1000.
            assertTrue(texts.toString(), texts.contains("您的剩余银子不够") && !texts.contains("确认发送红包？"));
            GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.sure));
            harness.pump(500);
            // The screen is still open, so the refused send finished nothing.
            assertFalse(send.isFinishing());

            ((EditText) send.findViewById(R.id.edt_packet_amount)).setText("500");
            // 500 fits within the balance, so the send button turns on.
            assertTrue(commit.isEnabled());
            commit.performClick();
            GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.sure));
            harness.pump(1500);
            // The screen finishing shows that the send was accepted.
            assertTrue(send.isFinishing());

            // Blocks until bob's client receives a chat; that chat must be of the red bag type.
            MobileAppInterface.ChatMsg chat = atBob.get();
            assertEquals(MobileAppInterface.MsgType.MsgType_RedBag, chat.getHead().getMsgtype());
            Intent open = new Intent(main, RedPacketInfoActivity.class);
            open.putExtra(RedPacketInfoActivity.EXTRA_RED_BAG_UNIQUE_ID, chat.getBody().getRedbagid());
            RedPacketInfoActivity info = harness.open(RedPacketInfoActivity.class, open);
            texts = GameHarness.visibleTexts(info);
            // The info screen names the sender by her display name, Alice, with the default
            // blessing words.
            assertTrue(texts.toString(), texts.contains(send.getString(R.string.red_bag_from_sb, "Alice")));
            assertTrue(texts.toString(), texts.contains(send.getString(R.string.default_red_bag_bless_words)));

            // a new send page: the 1000 liang (100000 wen) alice had, less the 500 she gave
            PreSendRedPacketActivity again = harness.open(PreSendRedPacketActivity.class, intent);
            texts = GameHarness.visibleTexts(again.getWindow().getDecorView());
            // 1000 less the 500 sent leaves 500.
            assertTrue(texts.toString(), texts.contains("剩余银子：500两"));
            // its link to her records: the share she opened, then (the other tab) the bag she gave
            again.findViewById(R.id.tv_go_my_red_packet).performClick();
            MyRedPacketActivity mine = harness.open(MyRedPacketActivity.class, harness.awaitStarted(again, MyRedPacketActivity.class));
            texts = GameHarness.visibleTexts(mine.getWindow().getDecorView());
            // The total count and its label share one TextView, split by a newline, hence the text
            // 1\n红包总数.
            assertTrue(texts.toString(), texts.contains("Alice") && texts.contains("500两") && texts.contains("1\n红包总数"));
            ((RadioButton) mine.findViewById(R.id.radio_send)).setChecked(true);
            // before the given bags arrive, the received one is no longer listed (only the header)
            assertEquals(1, ((ListView) mine.findViewById(com.quadania.zgas.R.id.list_view)).getAdapter().getCount());
            harness.pump(1500);
            texts = GameHarness.visibleTexts(mine.getWindow().getDecorView());
            // After the pump, the sent tab lists one personal packet, 1/1, worth 500.
            assertTrue(texts.toString(), texts.contains("个人红包") && texts.contains("1/1") && texts.contains("500两"));
        } finally {
            // Bob's client is closed even when an assertion fails, so his connection does not
            // outlive the test.
            bob.close();
        }
    }
}
