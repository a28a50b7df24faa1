/*
 * Floating menu with a square toggle button in the bottom-right corner and a full-size panel of
 * item rows. switchState flips mExpanded and, with it, the panel's visibility, the background
 * color and the button label. Every setting that affects layout, and every addItem, rebuilds the
 * rows from mItems through relayoutItems.
 */
package com.quadania.component.widget.matrixmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮矩阵菜单：右下角一个开关按钮，点开后铺上背景，菜单项按每行三个排成矩阵
 */
public class MatrixMenu extends FrameLayout {

    private static final int COLUMNS = 3;

    private final LinearLayout mPanel;
    private final TextView mSwitch;
    /**
     * mItems is the source of truth; the panel's rows are always rebuilt from it.
     */
    private final List<View> mItems = new ArrayList<View>();
    private int mExpandBackground = Color.TRANSPARENT;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * In px and used for both the width and the height of every item; it stays WRAP_CONTENT until
     * setMenuChildSize is called.
     */
    private int mChildSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mExpanded;

    public MatrixMenu(Context context) {
        this(context, null);
    }

    public MatrixMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatrixMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setGravity(Gravity.CENTER);
        mPanel.setVisibility(GONE);
        // The panel is added before the button, so the FrameLayout draws the button above the open
        // panel.
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        // A 48dp button with 16dp margins, converted to px by density: at density 3 that is 144px
        // and 48px.
        int size = (int) (48 * density);
        mSwitch = new TextView(context);
        mSwitch.setText("+");
        mSwitch.setTextSize(24);
        mSwitch.setTextColor(Color.WHITE);
        mSwitch.setGravity(Gravity.CENTER);
        mSwitch.setBackgroundColor(0xFF3F8FD2);
        LayoutParams lp = new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        lp.rightMargin = lp.bottomMargin = (int) (16 * density);
        addView(mSwitch, lp);
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState();
            }
        });
    }

    /** 展开时的背景颜色（颜色资源） */
    public void setMenuExpandBackground(int colorRes) {
        // Takes a color resource id and resolves it now; while the menu is collapsed the color is
        // applied on the next expand.
        mExpandBackground = getResources().getColor(colorRes);
        if (mExpanded) {
            setBackgroundColor(mExpandBackground);
        }
    }

    public void setMenuItemHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        relayoutItems();
    }

    public void setMenuItemVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        relayoutItems();
    }

    /** 每个菜单项的宽高 */
    public void setMenuChildSize(int size) {
        mChildSize = size;
        relayoutItems();
    }

    /**
     * 加一个菜单项，autoClose 为 true 时点击后自动收起菜单
     */
    public void addItem(final View view, final boolean autoClose, final OnMatrixMenuItemClickListener listener) {
        // This replaces any click listener already set on the view, and the item's listener runs
        // before the menu closes.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
                if (autoClose && mExpanded) {
                    switchState();
                }
            }
        });
        mItems.add(view);
        relayoutItems();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** 展开或收起 */
    public void switchState() {
        mExpanded = !mExpanded;
        mPanel.setVisibility(mExpanded ? VISIBLE : GONE);
        setBackgroundColor(mExpanded ? mExpandBackground : Color.TRANSPARENT);
        mSwitch.setText(mExpanded ? "×" : "+");
    }

    private void relayoutItems() {
        // Items are detached from their old rows first, because a view that still has a parent
        // cannot be added to a new row.
        for (int i = 0; i < mPanel.getChildCount(); i++) {
            ((ViewGroup) mPanel.getChildAt(i)).removeAllViews();
        }
        mPanel.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < mItems.size(); i++) {
            // A new row starts with every third item, so 7 items make rows of 3, 3 and 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.topMargin = mVerticalSpacing / 2;
                rowLp.bottomMargin = mVerticalSpacing / 2;
                mPanel.addView(row, rowLp);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mChildSize, mChildSize);
            // Half the spacing goes on each side: with spacing 20, neighbours sit 20 apart and the
            // outer items keep 10 on their outer side.
            lp.leftMargin = mHorizontalSpacing / 2;
            lp.rightMargin = mHorizontalSpacing / 2;
            row.addView(mItems.get(i), lp);
        }
    }
}
