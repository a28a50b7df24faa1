/*
 * Opens alice's chat with bob, picks the video entry in the more panel's popup grid, and checks
 * the recorder activity that opens. The recorder must show its title text and hold a
 * VideoRecorderFragment in chat_root. Pressing header_left must then finish it.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.quadania.component.video.VideoRecorderFragment;
import com.quadania.start.StartHarness;
import com.quadania.tw.activity.common.VideoCaptureActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** The chat's more panel, 视频: the recorder under its title bar (no camera here, so it records nothing). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoCaptureJobsTest extends ChatJobs {

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void theChatOpensTheRecorder() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);

        chat.findViewById(R.id.more).performClick();
        // The click posts work to the main looper. idle runs that work, and the 600 ms pump lets
        // the popup appear before it is fetched.
        StartHarness.idle();
        user.harness.pump(600);
        // Takes the application's latest popup window as the more panel, so any other popup shown
        // after the click would be picked up instead.
        GridView more = (GridView) shadowOf(user.harness.app).getLatestPopupWindow().getContentView();
        // image, camera, video
        shadowOf(more).performItemClick(2);
        VideoCaptureActivity recorder = (VideoCaptureActivity) user.open(chat, VideoCaptureActivity.class);

        List<String> texts = StartHarness.visibleTexts(recorder);
        // The printed list shows what was on screen if the next assertion fails. The same list is
        // also that assertion's message.
        System.out.println("recorder: " + texts);
        assertTrue(texts.toString(), texts.contains(recorder.getString(R.string.video_preview_menu_title)));
        // The fragment is looked up by the chat_root container id, so the recorder must add it to
        // that container.
        assertTrue(recorder.getSupportFragmentManager().findFragmentById(R.id.chat_root) instanceof VideoRecorderFragment);
        recorder.findViewById(R.id.header_left).performClick();
        assertTrue(recorder.isFinishing());
    }
}
