package com.aliyun.audioclip;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clipping an audio file runs through the transcoder to TranscodeCallback, which releases the
 * waiting clipAudio.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioClipperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 10000)
    public void clipAudioReturnsOnceTheTranscoderCallsBack() throws IOException {
        File src = tmp.newFile("voice.aac");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, (byte) 0x3F, (byte) 0xFC});
        }
        AudioClipper clipper = new AudioClipper();
        try {
            assertTrue(clipper.clipAudio(src.getPath(), new File(tmp.getRoot(), "clip.aac").getPath(), 0, 1));
        } finally {
            clipper.release();
        }
    }
}
