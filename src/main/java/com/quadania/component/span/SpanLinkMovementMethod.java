/*
 * Extends LinkMovementMethod to paint a background behind the ClickableSpan under the finger. On
 * ACTION_DOWN it finds the span at the touch offset and covers it with a pressed-color span. On
 * ACTION_UP or ACTION_CANCEL it removes that span and, if a normal color is set, lays a
 * normal-color span over the same range. Every event then goes to the superclass, which performs
 * the click itself.
 */
package com.quadania.component.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击 ClickableSpan 的 MovementMethod，按下时给被按的链接加上背景色，抬起或取消时恢复
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * This shared instance is made on first use without locking, and its mPressedSpan is shared by
     * every view that uses it.
     */
    private static SpanLinkMovementMethod sDefaultInstance;

    private final int mPressedColor;
    private final int mNormalColor;

    /**
     * The one background span currently added for a press, or null when there is none.
     */
    private BackgroundColorSpan mPressedSpan;

    private SpanLinkMovementMethod(int pressedColor, int normalColor) {
        mPressedColor = pressedColor;
        mNormalColor = normalColor;
    }

    /**
     * 不加按下背景色的实例
     */
    public static SpanLinkMovementMethod getDefaultInstance() {
        if (sDefaultInstance == null) {
            sDefaultInstance = new SpanLinkMovementMethod(0, 0);
        }
        return sDefaultInstance;
    }

    /**
     * @param pressedColor 按下时链接的背景色
     * @param normalColor  抬起后链接的背景色
     */
    public static SpanLinkMovementMethod getInstance(int pressedColor, int normalColor) {
        return new SpanLinkMovementMethod(pressedColor, normalColor);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = getPressedSpan(widget, buffer, event);
            if (span != null) {
                setBackground(buffer, span, mPressedColor);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPressedSpan != null) {
                int start = buffer.getSpanStart(mPressedSpan);
                int end = buffer.getSpanEnd(mPressedSpan);
                buffer.removeSpan(mPressedSpan);
                mPressedSpan = null;
                // start is -1 once the span is no longer attached; each release with a normal
                // color adds one more span over the range.
                if (mNormalColor != 0 && start >= 0) {
                    buffer.setSpan(new BackgroundColorSpan(mNormalColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void setBackground(Spannable buffer, ClickableSpan span, int color) {
        // Any earlier pressed span is removed first, so at most one is in the buffer; a color of 0
        // removes the old span without adding a new one.
        if (mPressedSpan != null) {
            buffer.removeSpan(mPressedSpan);
            mPressedSpan = null;
        }
        if (color != 0) {
            mPressedSpan = new BackgroundColorSpan(color);
            buffer.setSpan(mPressedSpan, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private ClickableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by subtracting the padding and adding the
        // scroll, then takes the first ClickableSpan that covers the character offset at that
        // point.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
