/*
 * Horizontal swipe-to-reveal container: the last child is the surface, and views registered with
 * addDrag are stored as menus by edge. All movement is one horizontal offset, mOffset, which
 * applyOffset turns into translations of the surface and, in PullOut mode, of the menus. Touch
 * handling claims a mostly horizontal drag beyond the touch slop and follows the finger within the
 * limits from clamp. On release it snaps via setOffset to fully open or closed.
 */
package com.quadania.component.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑菜单布局：最后一个子视图是表层，addDrag 指定的子视图是藏在某一边的菜单，
 * 横向拖动表层露出菜单，松手时过半就打开，否则合上。
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum ShowMode {
        /** 菜单不动，表层移开露出菜单 */
        LayDown,
        /** 菜单跟着表层一起拉出来 */
        PullOut
    }

    private final Map<DragEdge, View> mDragEdges = new HashMap<DragEdge, View>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Offset at the start of the gesture, so a drag on an already open layout continues from where
     * it is.
     */
    private float mStartOffset;
    private boolean mDragging;
    /** 表层当前横向偏移，向左为负 */
    private float mOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    private View getSurfaceView() {
        // The surface is whichever child was added last, so it is drawn above the menus.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; the menus are then moved flush to their edge,
        // keeping the vertical bounds it gave them.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        View rightMenu = mDragEdges.get(DragEdge.Right);
        if (rightMenu != null) {
            int w = rightMenu.getMeasuredWidth();
            rightMenu.layout(width - w, rightMenu.getTop(), width, rightMenu.getBottom());
        }
        View leftMenu = mDragEdges.get(DragEdge.Left);
        if (leftMenu != null) {
            leftMenu.layout(0, leftMenu.getTop(), leftMenu.getMeasuredWidth(), leftMenu.getBottom());
        }
        applyOffset();
    }

    /** 往左拖最多露出右边菜单的宽度，往右拖最多露出左边菜单的宽度 */
    private float clamp(float offset) {
        View rightMenu = mDragEdges.get(DragEdge.Right);
        View leftMenu = mDragEdges.get(DragEdge.Left);
        float min = rightMenu == null ? 0 : -rightMenu.getWidth();
        float max = leftMenu == null ? 0 : leftMenu.getWidth();
        // E.g. a 120px right menu and no left menu give the range -120 to 0, so a 200px drag to
        // the left stops at -120.
        return Math.max(min, Math.min(max, offset));
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(mOffset);
        for (Map.Entry<DragEdge, View> e : mDragEdges.entrySet()) {
            View menu = e.getValue();
            if (mShowMode == ShowMode.PullOut) {
                // In PullOut mode a right menu rests one width to the right of its laid-out place
                // and any other menu one width to the left, and each moves with the surface. At
                // offset -120 with a 120px right menu, the right menu sits exactly at its laid-out
                // place.
                float hidden = e.getKey() == DragEdge.Right ? menu.getWidth() : -menu.getWidth();
                menu.setTranslationX(hidden + mOffset);
            } else {
                menu.setTranslationX(0);
            }
            // Menus are hidden whenever the layout is fully closed.
            menu.setVisibility(mOffset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    public boolean isOpen() {
        return mOffset != 0;
    }

    public void open() {
        View rightMenu = mDragEdges.get(DragEdge.Right);
        if (rightMenu != null) {
            // A right menu takes priority; the left menu opens only when there is no right menu.
            setOffset(-rightMenu.getWidth(), true);
        } else if (mDragEdges.get(DragEdge.Left) != null) {
            setOffset(mDragEdges.get(DragEdge.Left).getWidth(), true);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        setOffset(0, smooth);
    }

    private void setOffset(float offset, boolean smooth) {
        View surface = getSurfaceView();
        mOffset = offset;
        // Animates only when attached and a surface exists; otherwise the offset is applied at
        // once.
        if (smooth && surface != null && isAttachedToWindow()) {
            for (Map.Entry<DragEdge, View> e : mDragEdges.entrySet()) {
                View menu = e.getValue();
                // Menus are shown for the whole animation, including a closing one; the end
                // action's applyOffset hides them once the offset is 0.
                menu.setVisibility(VISIBLE);
                if (mShowMode == ShowMode.PullOut) {
                    float hidden = e.getKey() == DragEdge.Right ? menu.getWidth() : -menu.getWidth();
                    menu.animate().translationX(hidden + offset).setDuration(200).start();
                }
            }
            surface.animate().translationX(offset).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    applyOffset();
                }
            }).start();
        } else {
            if (surface != null) {
                // Running animations are cancelled so they cannot overwrite the translations set
                // right after.
                surface.animate().cancel();
            }
            for (View menu : mDragEdges.values()) {
                menu.animate().cancel();
            }
            applyOffset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEdges.isEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The start point is recorded in the intercept, which sees a down event before a
                // child under the finger does.
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A drag is claimed only after the finger moves past the touch slop and more
                // horizontally than vertically. The parent is then told not to intercept, so an
                // enclosing scrolling view does not take the gesture.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragEdges.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                // Offset follows the finger from the start offset: starting closed and moving 50px
                // left gives -50.
                mOffset = clamp(mStartOffset + ev.getX() - mDownX);
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                View rightMenu = mDragEdges.get(DragEdge.Right);
                View leftMenu = mDragEdges.get(DragEdge.Left);
                // Release uses the offset from the last move. With a 120px right menu, -70 is past
                // -60 and opens fully, while -50 snaps closed.
                if (rightMenu != null && mOffset < -rightMenu.getWidth() / 2f) {
                    setOffset(-rightMenu.getWidth(), true);
                } else if (leftMenu != null && mOffset > leftMenu.getWidth() / 2f) {
                    setOffset(leftMenu.getWidth(), true);
                } else {
                    setOffset(0, true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
