/*
 * A raffle panel built in code. It is a vertical LinearLayout of three rows, with the eight gift
 * cells around the edge and a result TextView in the centre. All game state lives on the
 * main-thread Handler: startGame posts a step every 100ms, and each step moves the highlight one
 * cell clockwise. tryToStop only records a stop cell and a name; the running loop stops itself
 * when the highlight lands there and then shows the name. Leaving the window cancels the loop.
 */
package com.quadania.ztas.ui.widget.lucky;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.LaoShiGiftProto;

import java.util.List;

/**
 * The raffle panel: eight gift cells around the border of a 3x3 grid, numbered clockwise from the
 * top left, and the result in the middle. While the game runs the highlight goes round the cells;
 * told where to stop, it runs on past that cell and stays on the next.
 */
public class LuckyMonkeyPanelView extends LinearLayout {
    /** cell index -> row and column of the grid, clockwise from the top left */
    private static final int[][] CELLS = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {1, 0}};
    /**
     * The delay between two highlight moves. One full lap of the eight cells takes 800ms.
     */
    private static final long STEP_MS = 100;

    /**
     * Indexed in clockwise order, the same order as CELLS. The gift list and the stop index both
     * use this order.
     */
    private final ILuckView[] mItems = new ILuckView[CELLS.length];
    private final TextView mTvResult;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The highlighted cell, or -1 before the first step.
     */
    private int mFocus = -1;
    private boolean mGameRunning;
    /**
     * -1 means there is no stop target yet and the loop keeps going.
     */
    private int mStopAt = -1;
    private String mStopName;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The first step after start moves from -1 to cell 0. Steps after cell 7 wrap round to
            // cell 0.
            setFocus((mFocus + 1) % mItems.length);
            // The check comes right after the move. The loop stops on the target cell, and that
            // cell stays highlighted.
            if (mStopAt >= 0 && mFocus == mStopAt) {
                mGameRunning = false;
                mStopAt = -1;
                // The name shown is the one given to the last tryToStop call before the stop.
                mTvResult.setText(mStopName);
                return;
            }
            // The step only re-posts itself while no stop has been reached. That one pending post
            // is the whole running loop.
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View[][] grid = new View[3][3];
        for (int i = 0; i < CELLS.length; i++) {
            // Each cell is made as a PanelItemView and kept as an ILuckView for the focus and data
            // calls.
            PanelItemView item = new PanelItemView(context);
            mItems[i] = item;
            // CELLS maps the clockwise index to its place in the grid. Index 3, for example, goes
            // to row 1, column 2.
            grid[CELLS[i][0]][CELLS[i][1]] = item;
        }
        mTvResult = new TextView(context);
        mTvResult.setGravity(Gravity.CENTER);
        // The centre of the grid holds the result text, so all nine grid places are filled.
        grid[1][1] = mTvResult;
        for (View[] row : grid) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (View cell : row) {
                // Each cell gets zero width and weight 1, so the three cells of a row share its
                // width equally.
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Binds the gifts to the cells in the list's order; cells past the list's end stay as they are. */
    public void setGiftList(List<LaoShiGiftProto.LaoShiGiftItemInfo> list) {
        // The loop stops at whichever ends first, the cells or the list. A null list changes
        // nothing.
        for (int i = 0; i < mItems.length && list != null && i < list.size(); i++) {
            mItems[i].setData(list.get(i));
        }
    }

    /** Highlights the cell at the index; -1 (or any index off the panel) highlights none. */
    public void setFocus(int index) {
        mFocus = index;
        for (int i = 0; i < mItems.length; i++) {
            // Exactly one cell is highlighted when the index is in 0..7. Any other index clears
            // them all.
            mItems[i].setCurrentFocus(i == index);
        }
    }

    public boolean isGameRunning() {
        return mGameRunning;
    }

    /** Sets the highlight going round the cells. */
    public void startGame() {
        // A second start while running is ignored, so there is never more than one step loop
        // posted.
        if (mGameRunning) {
            return;
        }
        mGameRunning = true;
        // Clears any stop target left from a game that was ended by detaching.
        mStopAt = -1;
        mTvResult.setText("");
        // The first move comes after one step delay, not at once.
        mHandler.postDelayed(mStep, STEP_MS);
    }

    /**
     * Lets the running game stop, and shows the gift's name: the highlight passes the cell at the
     * index and stays on the one after it.
     */
    public void tryToStop(int index, String name) {
        // A stop request outside a running game is dropped.
        if (!mGameRunning) {
            return;
        }
        // The target is the cell after the index, wrapped into 0..7 even for negative input. For
        // example, index 7 gives 0, and index -3 gives (-2 + 8) % 8 = 6. The loop keeps moving
        // until the highlight reaches that cell, which can take up to a full lap.
        mStopAt = (((index + 1) % mItems.length) + mItems.length) % mItems.length;
        mStopName = name;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending step ends the loop. Without this, the handler would keep posting
        // steps after the view is gone.
        mHandler.removeCallbacks(mStep);
        mGameRunning = false;
    }
}
