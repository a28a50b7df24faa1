/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.model.MediaObject (not served): one
 * recording's output files. The stand-in recorder makes none (this machine has no camera).
 */
package com.yixia.camera.model;

public class MediaObject {

    private final String outputVideoPath;
    private final String outputVideoThumbPath;

    MediaObject(String outputVideoPath, String outputVideoThumbPath) {
        this.outputVideoPath = outputVideoPath;
        this.outputVideoThumbPath = outputVideoThumbPath;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public String getOutputVideoThumbPath() {
        return outputVideoThumbPath;
    }
}
