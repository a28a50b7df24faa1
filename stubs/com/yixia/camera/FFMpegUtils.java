/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.FFMpegUtils (not served; its FFmpeg is a
 * native library built for Android devices). captureThumbnails hands on to the platform's
 * MediaMetadataRetriever: the first frame, scaled to fit "WIDTHxHEIGHT", written as a JPEG.
 */
package com.yixia.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FFMpegUtils {

    private FFMpegUtils() {
    }

    /** @return true when the thumbnail was written */
    public static boolean captureThumbnails(String videoPath, String thumbnailPath, String size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
        if (frame == null) {
            return false;
        }
        // size must be "WIDTHxHEIGHT"; a value without an x, or with a part that is not a number,
        // throws rather than giving false.
        String[] wh = size.split("x");
        int maxWidth = Integer.parseInt(wh[0].trim());
        int maxHeight = Integer.parseInt(wh[1].trim());
        // A 1920x1080 frame with size "480x480" gives min(0.25, 0.44) = 0.25 and a 480x270
        // thumbnail; a frame already within the size is never enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / frame.getWidth(), (float) maxHeight / frame.getHeight()));
        Bitmap thumb = scale < 1f
                ? Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                        Math.max(1, Math.round(frame.getHeight() * scale)), true)
                : frame;
        try (OutputStream out = new FileOutputStream(thumbnailPath)) {
            return thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        }
    }
}
