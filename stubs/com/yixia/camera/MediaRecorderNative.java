/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.MediaRecorderNative (not served): the
 * native-encoder recorder; here it is the camera-less MediaRecorderBase.
 */
package com.yixia.camera;

public class MediaRecorderNative extends MediaRecorderBase {
}
