/*
 * Tests AudioClipper by writing an ADTS file of identical frames, clipping spans from it and
 * counting the frames of each output. lengthMs walks the output frame by frame using the length
 * field in each header, so a clip's duration is its frame count times FRAME_MS. Each clip uses its
 * own AudioClipper, which clip's finally block releases.
 */
package com.aliyun.audioclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Clipping an AAC file (44.1 kHz mono ADTS, 3 s of silence) through the transcoder: the clip holds
 * the asked span, to within one frame (1024 samples, 23.2 ms).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioClipperTest {

    /**
     * One frame's duration in ms, about 23.22; it is also the tolerance of the length checks.
     */
    private static final double FRAME_MS = 1024 * 1000.0 / 44100;
    /** An ADTS header (AAC LC, 44.1 kHz, mono, 11 bytes) and a silent frame. */
    private static final byte[] FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x01, 0x40, 0x20, 0x07};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File aac(int frames) throws IOException {
        File file = tmp.newFile("voice.aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(FRAME);
            }
        }
        return file;
    }

    /** The length of an ADTS file in ms, from its frames. */
    private static double lengthMs(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        int frames = 0;
        // Each pass checks that the frame opens with 0xFFF1, then jumps ahead by the frame length,
        // a 13-bit field built from the low two bits of byte 3, all of byte 4 and the top three
        // bits of byte 5.
        for (int at = 0; at < b.length; frames++) {
            assertEquals(0xFFF1, ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF));
            at += ((b[at + 3] & 0x03) << 11) | ((b[at + 4] & 0xFF) << 3) | ((b[at + 5] & 0xFF) >> 5);
        }
        return frames * FRAME_MS;
    }

    private static boolean clip(String src, File dest, long begin, long duration) {
        AudioClipper clipper = new AudioClipper();
        try {
            return clipper.clipAudio(src, dest.getPath(), begin, duration);
        } finally {
            clipper.release();
        }
    }

    @Test(timeout = 10000)
    public void twoSpansGiveClipsOfTheirLengths() throws IOException {
        // 130 frames make about 3019 ms, enough for both spans.
        File src = aac(130);
        File first = new File(tmp.getRoot(), "first.aac");
        File second = new File(tmp.getRoot(), "second.aac");
        assertTrue(clip(src.getPath(), first, 0, 1000));
        // The second span runs from 1500 ms to 2000 ms.
        assertTrue(clip(src.getPath(), second, 1500, 500));
        assertEquals(1000, lengthMs(first), FRAME_MS);
        assertEquals(500, lengthMs(second), FRAME_MS);
    }

    @Test(timeout = 10000)
    public void aMissingSourceOrOneThatIsNotAacGivesFalse() throws IOException {
        File dest = new File(tmp.getRoot(), "clip.aac");
        assertFalse(clip(new File(tmp.getRoot(), "none.aac").getPath(), dest, 0, 1000));
        File wav = tmp.newFile("voice.wav");
        // A file that begins with a WAV header instead of ADTS frames.
        Files.write(wav.toPath(), "RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
        assertFalse(clip(wav.getPath(), dest, 0, 1000));
        // A failed clip leaves no output file behind.
        assertFalse(dest.exists());
    }
}
