package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.common.MessageBoxActivity;
import com.quadania.ztas.ui.activity.packet.PreSendRedPacketActivity;
import com.quadania.ztas.ui.activity.packet.RedPacketInfoActivity;
import com.quadania.ztas.ui.activity.team.NearTeamListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.gameserver.StandInClient;

/**
 * Red packets, the teams near and the server's confirm box, as a logged-in user meets them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PacketTeamJobsTest {

    private final GameHarness harness = new GameHarness();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        harness.start();
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        main = harness.loggedIn("alice", "alice-pw");
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    /** The red packet page as the private chat with bob opens it. */
    private PreSendRedPacketActivity redPacketToBob() throws Exception {
        Intent intent = new Intent(main, PreSendRedPacketActivity.class);
        intent.putExtra(PreSendRedPacketActivity.KEY_TYPE, PreSendRedPacketActivity.TYPE_PRIVATE);
        intent.putExtra(PreSendRedPacketActivity.KEY_ID, "2002");
        intent.putExtra(PreSendRedPacketActivity.KEY_NAME, "Bob");
        return harness.open(PreSendRedPacketActivity.class, intent);
    }

    @Test
    public void sendARedPacketAndOpenIt() throws Exception {
        int port = Integer.parseInt(SystemProperties.get("debug.ztas.port"));
        StandInClient bob = StandInClient.login("localhost", port, "bob-token", "bob", "bob-pw");
        try {
            Future<MobileAppInterface.ChatMsg> atBob = Executors.newSingleThreadExecutor().submit(bob::nextChat);
            PreSendRedPacketActivity send = redPacketToBob();
            ((EditText) send.findViewById(R.id.edt_packet_amount)).setText("500");
            send.findViewById(R.id.tv_commit).performClick();
            GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.sure));
            harness.pump(1500);
            assertTrue(send.isFinishing());

            MobileAppInterface.ChatMsg chat = atBob.get();
            assertEquals(MobileAppInterface.MsgType.MsgType_RedBag, chat.getHead().getMsgtype());
            Intent open = new Intent(main, RedPacketInfoActivity.class);
            open.putExtra(RedPacketInfoActivity.EXTRA_RED_BAG_UNIQUE_ID, chat.getBody().getRedbagid());
            RedPacketInfoActivity info = harness.open(RedPacketInfoActivity.class, open);
            List<String> texts = GameHarness.visibleTexts(info);
            assertTrue(texts.toString(), texts.contains(send.getString(R.string.red_bag_from_sb, "Alice")));
            assertTrue(texts.toString(), texts.contains(send.getString(R.string.default_red_bag_bless_words)));
        } finally {
            bob.close();
        }
    }

    @Test
    public void aRedPacketWithNoAmountCannotBeSent() throws Exception {
        PreSendRedPacketActivity send = redPacketToBob();
        TextView commit = (TextView) send.findViewById(R.id.tv_commit);

        assertFalse(commit.isEnabled());
        commit.performClick();
        harness.pump(300);

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(send.isFinishing());
    }

    @Test
    public void listTheTeamsNearAndJoinOne() throws Exception {
        NearTeamListActivity near = harness.open(NearTeamListActivity.class, new Intent(main, NearTeamListActivity.class));
        ListView list = (ListView) near.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob  1/6", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.tv_tip).performClick();
        harness.pump(1500);

        row = list.getAdapter().getView(0, null, list);
        assertEquals(near.getString(R.string.tip_team_join_success), ((TextView) row.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void answerAConfirmBox() throws Exception {
        harness.gameServer.sendConfirmBox("alice", 3, "Bob invites you to his team");
        Intent box = harness.awaitStarted(null, MessageBoxActivity.class);
        MessageBoxActivity shown = harness.open(MessageBoxActivity.class, box);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(GameHarness.visibleTexts(dialog).contains("Bob invites you to his team"));
        GameHarness.clickText(dialog, shown.getString(R.string.sure));
        harness.pump(1000);

        List<int[]> answers = harness.gameServer.confirmAnswers("alice");
        assertEquals(1, answers.size());
        assertEquals(3, answers.get(0)[0]);
        assertEquals(1, answers.get(0)[1]);
    }
}
