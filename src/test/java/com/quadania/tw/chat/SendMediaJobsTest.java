/*
 * Drives a chat through the app's screens with alice signed in and bob as a connected friend.
 * Alice picks two stored photos and sends them, records a voice clip by holding the talk bar, and
 * then bob sends a picture back. Each outgoing message is checked on bob's side in two ways: by
 * its type, and by the bytes that gcloud holds under the address carried in the message body. The
 * Microphone shadow is registered through @Config and writes known bytes into the recorder's
 * output file on stop, so the voice upload has content to compare.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.tw.account.PickImagesJobsTest;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Two pictures from the device's storage, picked in the chat's picker, and a voice clip, sent to
 * bob through the cloud file stand-in; then a picture bob sends, shown in alice's chat.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = SendMediaJobsTest.Microphone.class)
public class SendMediaJobsTest extends ChatJobs {

    /** The phone's microphone: what it hears is in the recorder's file when the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Fixed bytes written on every stop. The voice assertion compares the stored upload
         * against this same array, so changing it changes both sides of the check.
         */
        static final byte[] HEARD = "#!AMR\nhello bob".getBytes(StandardCharsets.US_ASCII);

        @Override
        @Implementation
        protected void stop() {
            // The shadow's own stop runs first, so its recording state has ended before the file
            // is written. getOutputPath is whatever path the app set on the recorder.
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), HEARD);
            } catch (IOException e) {
                // stop declares no checked exception, so a write failure is rethrown unchecked.
                // The test then fails at the recording step instead of at the later byte
                // comparison.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Friendship is set on the game server before any login, so both accounts already see each
        // other when the chat is opened.
        user.harness.gameServer.addFriends("alice", "bob");
    }

    @Test
    public void sendTwoPicturesAndAVoiceClip() throws Exception {
        File sea = PickImagesJobsTest.photo("sea.png", 0xff2266cc);
        File hill = PickImagesJobsTest.photo("hill.png", 0xff33aa44);
        user.placePictures(sea, hill);
        // Set before the chat activity is created, so anything the screen checks about the
        // microphone feature at creation already sees it.
        shadowOf(user.harness.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);

        MainActivity main = user.loginAsAlice();
        // Bob's session is what bobReceivesMsg reads from and what user.bob.sendChat sends through
        // later.
        user.loginAsBob();
        user.harness.gameServer.sendZoneState("alice");
        Activity chat = user.openChatWithBob(main);

        // the chat's picture picker: both photos ticked, sent
        user.sendPicked(chat, user.pickPictures(chat, 2));

        // bob gets each picture as its address on the cloud server, which gives back the photo's bytes
        for (File photo : new File[]{sea, hill}) {
            // Messages are read in the order sent, sea then hill. If they arrived the other way
            // round, the byte comparison would fail even though both pictures got through.
            MobileAppInterface.ChatMsg got = user.bobReceivesMsg();
            assertEquals(MobileAppInterface.MsgType.MsgType_Pic, got.getHead().getMsgtype());
            // The message body holds the upload address as UTF-8 text. stored() looks up that
            // address and must return exactly the bytes of the picked file.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), user.harness.gcloud.stored(got.getBody().getMsg().toStringUtf8()));
        }

        // the voice button, then the hold-to-talk bar held for two seconds
        user.harness.pump(600);
        // After a 600 ms pump, clicking cbSpeech brings up speech_root, the bar that receives the
        // touch events below.
        chat.findViewById(R.id.cbSpeech).performClick();
        View talk = chat.findViewById(R.id.speech_root);
        // Down and up go to the same view at the same coordinates. Only the action and the 2500 ms
        // pumped between them differ, and that gap is what makes the clip at least two seconds
        // long.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        user.harness.pump(2500);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        MobileAppInterface.ChatMsg voice = user.bobReceivesMsg();
        assertEquals(MobileAppInterface.MsgType.MsgType_Voice, voice.getHead().getMsgtype());
        // The check is "at least 2", so the 2500 ms hold passes whether it is reported as 2 or 3.
        assertTrue(voice.getBody().getVoicelong() >= 2);
        // The upload can equal HEARD only because the Microphone shadow wrote those bytes into the
        // recorder's file at stop.
        assertArrayEquals(Microphone.HEARD, user.harness.gcloud.stored(voice.getBody().getMsg().toStringUtf8()));

        // bob's picture: alice's chat shows it as a picture loaded from its address
        String back = user.harness.gcloud.store(Files.readAllBytes(hill.toPath()), "png");
        // back is the address returned by store. The picture row in alice's chat is later matched
        // by this same value as its tag.
        user.bob.sendChat(MobileAppInterface.ChatType.ChatType_Private, MobileAppInterface.MsgType.MsgType_Pic, 2001, back);
        ListView messages = (ListView) chat.findViewById(R.id.listView);
        View picture = null;
        // Polls for up to 15 s of wall time, pumping 100 ms per round. The row only qualifies once
        // the message has arrived and its image view is shown.
        long end = System.currentTimeMillis() + 15000;
        while (picture == null && System.currentTimeMillis() < end) {
            user.harness.pump(100);
            for (int i = 0; i < messages.getChildCount(); i++) {
                View row = messages.getChildAt(i).findViewById(R.id.from_msg_root);
                // A row counts only when its tag equals the address and from_img is shown. A row
                // without a visible image keeps the loop going.
                if (row != null && back.equals(row.getTag()) && row.findViewById(R.id.from_img).isShown()) {
                    picture = row;
                }
            }
        }
        // If the deadline passes, picture is still null and the assertion fails with this message.
        assertTrue("bob's picture in the chat", picture != null);
    }
}
