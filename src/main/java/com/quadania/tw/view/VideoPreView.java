/*
 * Stacks a centre-cropped cover image under a centred text mark in a frame. The mark shows a play
 * symbol, or the upload percentage while sending. Callers load the cover through getVideoFrame and
 * store the video location with setVideoUri. While attached, the view listens on the default
 * EventBus, and setProgressEventKey chooses which message's progress it shows.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.tw.model.message.MessageProgressEvent;

import de.greenrobot.event.EventBus;

/**
 *	聊天里的视频：封面图、播放标记，发送时显示上传进度（只接收 key 为该消息 id 的进度事件）
 */
public class VideoPreView extends FrameLayout {

    private final ImageView mVideoFrame;
    private final TextView mMark;
    private String mProgressEventKey;
    private String mVideoUri;

    public VideoPreView(Context context) {
        this(context, null);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVideoFrame = new ImageView(context);
        mVideoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMark = new TextView(context);
        mMark.setTextColor(Color.WHITE);
        mMark.setTextSize(24);
        mMark.setText("▶");
        addView(mMark, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 封面图 */
    public ImageView getVideoFrame() {
        return mVideoFrame;
    }

    public void setVideoUri(String uri) {
        this.mVideoUri = uri;
    }

    public String getVideoUri() {
        return mVideoUri;
    }

    public void setProgressEventKey(String key) {
        // A different or null key restores the play symbol, so a reused view doesn't keep another
        // message's percentage. Setting the same key again leaves the current text.
        if (key == null || !key.equals(mProgressEventKey)) {
            mMark.setText("▶");
        }
        this.mProgressEventKey = key;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prevents a second registration when the view is attached again while it is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(MessageProgressEvent event) {
        if (mProgressEventKey != null && mProgressEventKey.equals(event.messageId)) {
            // At 100 or more the upload is done and the play symbol returns. For example, 42 shows
            // "42%".
            mMark.setText(event.progress >= 100 ? "▶" : event.progress + "%");
        }
    }
}
