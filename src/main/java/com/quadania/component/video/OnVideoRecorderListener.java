/*
 * Callbacks that receive the recording's MediaObject when it starts, finishes or is cancelled.
 */
package com.quadania.component.video;

import com.yixia.camera.model.MediaObject;

public interface OnVideoRecorderListener {

    void onStart(MediaObject mediaObject);

    void onFinish(MediaObject mediaObject);

    void onCancel(MediaObject mediaObject);
}
