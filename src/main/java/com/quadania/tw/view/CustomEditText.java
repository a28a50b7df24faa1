/*
 * EditText that can insert text at the cursor and that reports whether its place on screen moved
 * up or down between layout passes, as happens when the keyboard opens or closes. Each layout
 * compares the view's top edge in screen coordinates with the value from the previous layout.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *	输入框：可在光标处插入文字（表情编码），在屏幕上上移或下移（键盘弹出或收起）时通知
 */
public class CustomEditText extends EditText {

    public interface OnPositionChangesListener {
        public void onUpChange();

        public void onDownChange();
    }

    private OnPositionChangesListener onPositionChangesListener;
    private final int[] mLocation = new int[2];
    /**
     * -1 means no layout has been seen yet, so the first layout only records a position.
     */
    private int mLastY = -1;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPositionChangeListener(OnPositionChangesListener listener) {
        this.onPositionChangesListener = listener;
    }

    /**
     * 在光标处插入（有选中的文字时替换掉）
     */
    public void insertText(String text) {
        if (text == null) {
            return;
        }
        Editable editable = getText();
        // The selection ends are -1 when there is no cursor, and clamping then inserts at the
        // start; sorting them covers a selection made backwards, so start 7 and end 3 replace
        // characters 3 to 7.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getLocationOnScreen(mLocation);
        int y = mLocation[1];
        if (mLastY >= 0 && y != mLastY && onPositionChangesListener != null) {
            // A smaller y is higher on screen, so a move from 900 to 500 reports onUpChange.
            if (y < mLastY) {
                onPositionChangesListener.onUpChange();
            } else {
                onPositionChangesListener.onDownChange();
            }
        }
        mLastY = y;
    }
}
