/*
 * Gives onFinish an empty body, so a subclass that ignores finished recordings needs no override
 * of it.
 */
package com.quadania.component.media;

/**
 * OnMediaRecordListener 的空实现，只需覆盖关心的方法
 */
public abstract class SimpleMediaRecordListener implements OnMediaRecordListener {

    @Override
    public void onFinish(String path) {
    }
}
