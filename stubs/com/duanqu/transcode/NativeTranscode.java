/**
 * Stand-in for the Duanqu/Aliyun native transcoder com.duanqu.transcode.NativeTranscode (not
 * served; its engine is a native library built for Android devices). It takes the same set-up and
 * does the one job it is asked for here, clipping AAC audio to AAC (CodecParams' HardwareAAC):
 * the source's raw ADTS frames that start within the span are copied to the output, on a worker
 * thread that reports through the callback. start() is negative where it can't: the job never set
 * up (-1), no source (Callback.ERROR_NO_SOURCE), a source that isn't ADTS AAC or an output other
 * than AAC (Callback.ERROR_NO_CODEC).
 */
package com.duanqu.transcode;

import com.codec.CodecParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeTranscode {

    /** What the transcoder reports while and after it runs. */
    public interface Callback {
        int ERROR_NO_SOURCE = -2;
        int ERROR_NO_CODEC = -3;
        int ERROR_IO = -4;

        void onProgress(int percent);

        void onError(int code);

        void onComplete();
    }

    /** The ADTS sampling frequency indexes. */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private String mAudioCodec;
    private String mSource;
    private long mStartUs;
    private long mEndUs;
    private String mOutput;
    private Callback mCallback;

    /** Only the audio codec of the output counts here. */
    public void setExtraParam(String key, String value) {
        if (CodecParams.Keys.AudioCodecIdKey.getValue().equals(key)) {
            mAudioCodec = value;
        }
    }

    /** The source and the part of it to take; the other settings mean nothing for a clip. */
    public void setElementParam(String path, long startUs, long endUs, long durationUs,
                                int setting1, int setting2, int setting3, int setting4, int setting5) {
        mSource = path;
        mStartUs = startUs;
        mEndUs = endUs;
    }

    /** Where the result goes; the other settings mean nothing for a clip. */
    public void init(int setting1, int setting2, int setting3, int setting4, String output, String tempDir) {
        mOutput = output;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int start() {
        if (mSource == null || mOutput == null || mCallback == null || mEndUs < mStartUs) {
            return -1;
        }
        if (!new File(mSource).isFile()) {
            return Callback.ERROR_NO_SOURCE;
        }
        byte[] header = new byte[7];
        try (InputStream in = new FileInputStream(mSource)) {
            if (!CodecParams.Values.HardwareAAC.getValue().equals(mAudioCodec) || !readFully(in, header) || rate(header) == 0) {
                return Callback.ERROR_NO_CODEC;
            }
        } catch (IOException e) {
            return Callback.ERROR_NO_SOURCE;
        }
        final Callback callback = mCallback;
        final String source = mSource;
        final String output = mOutput;
        final long startUs = mStartUs;
        final long endUs = mEndUs;
        new Thread("NativeTranscode") {
            @Override
            public void run() {
                try {
                    clip(source, output, startUs, endUs, callback);
                } catch (IOException e) {
                    callback.onError(Callback.ERROR_IO);
                    return;
                }
                callback.onComplete();
            }
        }.start();
        return 0;
    }

    public void dispose() {
        mCallback = null;
    }

    /** Copies the frames that start within [startUs, endUs); a cut-off last frame is dropped. */
    private static void clip(String source, String output, long startUs, long endUs, Callback callback) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(source));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(output))) {
            byte[] header = new byte[7];
            long samples = 0;
            int percent = 0;
            while (readFully(in, header)) {
                int rate = rate(header);
                int length = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xFF) >> 5);
                if (rate == 0 || length < header.length) {
                    throw new IOException("not an ADTS frame");
                }
                byte[] frame = new byte[length];
                System.arraycopy(header, 0, frame, 0, header.length);
                if (!readFully(in, frame, header.length)) {
                    break;
                }
                long timeUs = samples * 1000000L / rate;
                if (timeUs >= endUs) {
                    break;
                }
                if (timeUs >= startUs) {
                    out.write(frame);
                    int now = endUs == startUs ? 100 : (int) ((timeUs - startUs) * 100 / (endUs - startUs));
                    if (now > percent) {
                        callback.onProgress(percent = now);
                    }
                }
                samples += 1024L * ((header[6] & 0x03) + 1);
            }
        }
    }

    /** The sampling rate of an ADTS header, 0 when it is none. */
    private static int rate(byte[] header) {
        int index = (header[2] >> 2) & 0x0F;
        boolean sync = (header[0] & 0xFF) == 0xFF && (header[1] & 0xF6) == 0xF0;
        return sync && index < RATES.length ? RATES[index] : 0;
    }

    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        return readFully(in, buf, 0);
    }

    private static boolean readFully(InputStream in, byte[] buf, int from) throws IOException {
        for (int n; from < buf.length; from += n) {
            if ((n = in.read(buf, from, buf.length - from)) < 0) {
                return false;
            }
        }
        return true;
    }
}
