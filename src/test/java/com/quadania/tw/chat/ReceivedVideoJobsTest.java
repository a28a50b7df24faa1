/*
 * Checks that a video bob sends can be opened and played. Bob sends a MsgType_Video message
 * carrying the string that gcloud store returned, and alice taps the video row.
 * VideoPreviewActivity must then download the exact bytes and start playback with its controls
 * hidden. Two shadows make pending results work. PendingResults records each createPendingResult
 * call in PENDING_RESULTS under a fresh broadcast action, and PendingResultIntent, on send with a
 * code, looks that action up and posts onActivityResult to the main looper. Nothing shown removes
 * entries from the shared static map.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.tw.activity.common.VideoPreviewActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A video bob sends: alice opens it in the chat, the preview downloads it from the cloud stand-in and plays it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ReceivedVideoJobsTest.PendingResults.class, ReceivedVideoJobsTest.PendingResultIntent.class})
public class ReceivedVideoJobsTest extends ChatJobs {

    /** Where Android sends an activity's pending results: activity and request code by the intent's action. */
    static final Map<String, Object[]> PENDING_RESULTS = new HashMap<>();

    /** Activity.createPendingResult as Android gives it (Robolectric gives none). */
    @Implements(Activity.class)
    public static class PendingResults extends ShadowActivity {
        @Implementation
        protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            // Actions are numbered by the map's size: the first call gets pending-result-0 and the
            // next pending-result-1, so each pending result has its own key.
            String action = "pending-result-" + PENDING_RESULTS.size();
            // Keeps the activity, the request code and the data for the later send.
            PENDING_RESULTS.put(action, new Object[]{realActivity, requestCode, data});
            // The broadcast only carries the action back to send; FLAG_IMMUTABLE meets Android's
            // requirement that a mutability flag be given.
            return PendingIntent.getBroadcast(realActivity, requestCode, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /** Sending such a pending intent with a code hands the code to the activity's onActivityResult on its thread. */
    @Implements(PendingIntent.class)
    public static class PendingResultIntent extends ShadowPendingIntent {
        @Override
        @Implementation
        protected void send(final int code) throws PendingIntent.CanceledException {
            // The saved intent's action is the key that createPendingResult made.
            final Object[] to = PENDING_RESULTS.get(getSavedIntent().getAction());
            // Pending intents not made by createPendingResult keep Robolectric's usual send.
            if (to == null) {
                super.send(code);
                return;
            }
            // Posting instead of calling directly delivers the result later on the main thread,
            // after send has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // onActivityResult is protected, so it is reached by reflection, with the
                    // stored request code, the sent code as the result code, and the stored data.
                    ReflectionHelpers.callInstanceMethod(Activity.class, to[0], "onActivityResult",
                            ClassParameter.from(int.class, to[1]), ClassParameter.from(int.class, code),
                            ClassParameter.from(Intent.class, to[2]));
                }
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void openAReceivedVideo() throws Exception {
        MainActivity main = user.loginAsAlice();
        user.loginAsBob();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);

        // 300 KB of varied bytes, so a truncated or reordered download fails the byte comparison.
        byte[] clip = new byte[300 * 1024];
        for (int i = 0; i < clip.length; i++) {
            // The i / 251 term keeps the pattern from repeating every 256 bytes: byte 0 is 0,
            // while byte 256 is (1792 + 1) cast to a byte, which is 1.
            clip[i] = (byte) (i * 7 + i / 251);
        }
        String url = user.harness.gcloud.store(clip, "mp4");
        user.bob.sendChat(MobileAppInterface.ChatType.ChatType_Private, MobileAppInterface.MsgType.MsgType_Video, 2001, url);

        // the video's row, tapped: its preview
        user.harness.pump(600);
        View row = null;
        // Polls until the video view exists and is shown; no time limit applies to this loop.
        while (row == null) {
            user.harness.pump(100);
            View video = chat.findViewById(R.id.from_video);
            row = video != null && video.isShown() ? video : null;
        }
        ChatScreens.clickRow(row);
        // The chat's tap starts VideoPreviewActivity; only the intent it started is awaited here.
        Intent open = user.harness.awaitStarted(chat, VideoPreviewActivity.class);
        // The preview is built by hand from that intent, because the start is only recorded.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, open).setup().get();
        VideoView player = (VideoView) preview.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(player);
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 seconds of wall time for the download to finish and a URI to be set.
        while (shadow.getVideoURIString() == null && System.currentTimeMillis() < end) {
            user.harness.pump(100);
        }
        System.out.println("VIDEO " + shadow.getVideoURIString() + " state " + shadow.getCurrentVideoState());
        // The URI must name a file whose content matches the clip byte for byte.
        File played = new File(Uri.parse(shadow.getVideoURIString()).getPath());
        assertArrayEquals(clip, Files.readAllBytes(played.toPath()));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Once the video is playing, the ctr_layout controls must be hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.ctr_layout).getVisibility());
    }
}
