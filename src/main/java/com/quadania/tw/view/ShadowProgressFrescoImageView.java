/*
 * Adds nothing to ShadowProgressImageView. Each constructor passes its arguments straight up, so
 * the shadow, the percentage and the event filtering all come from the parent class.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 *	发送中的图片（Fresco 加载）：阴影和百分比见 ShadowProgressImageView。
 */
public class ShadowProgressFrescoImageView extends ShadowProgressImageView {

    public ShadowProgressFrescoImageView(Context context) {
        super(context);
    }

    public ShadowProgressFrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowProgressFrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
