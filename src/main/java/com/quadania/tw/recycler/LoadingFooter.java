/*
 * Footer view that shows a centred text for the list's loading state. setState changes the text
 * and hides the whole view in the Normal state.
 */
package com.quadania.tw.recycler;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 * 列表底部的加载状态：加载中、没有更多、网络错误（可点击重试），Normal 时不显示
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        mTextView = new TextView(context);
        // Converts 12 density-independent pixels to pixels, e.g. 24 px at density 2.0; the cast
        // drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts in Normal, so a new footer is GONE until another state is set.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                mTextView.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                mTextView.setText(R.string.list_footer_end);
                break;
            case NetWorkError:
                mTextView.setText(R.string.list_footer_net_error);
                break;
            // Normal keeps whatever text was set before; the view is hidden below, so that text is
            // not seen.
            default:
                break;
        }
        setVisibility(state == State.Normal ? GONE : VISIBLE);
    }
}
