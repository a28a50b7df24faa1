/*
 * Checks ExpandableStickyListHeadersListView, with an ArrayAdapter that groups names by their
 * first letter. Each list child is a wrapper row: child 0 is the header, child 1 the item, and a
 * header shows only on the first row of its letter. After every change the list is measured and
 * laid out at 480x800, so its children reflect the new state. The first test toggles a letter with
 * header taps; the second scrolls until a header sticks at the top and checks that only a real tap
 * on it folds anything.
 */
package com.quadania.component.widget.stickylistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts list: a header above the first friend of each letter; tapping it folds that letter's friends away. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableStickyListTest {

    /**
     * The header id is the first character widened to long, so 'A' becomes 65; the tests pass 'A'
     * to isHeaderCollapsed in the same way.
     */
    static class Friends extends ArrayAdapter<String> implements StickyListHeadersAdapter {
        Friends() {
            // Two letters: A covers positions 0 and 1, and B covers position 2.
            this("Al", "Amy", "Bo");
        }

        Friends(String... names) {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, names);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // A new header view is made on every call, and convertView is never reused.
            TextView header = new TextView(getContext());
            header.setText(getItem(position).substring(0, 1));
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            return getItem(position).charAt(0);
        }
    }

    private static void layout(View v) {
        // EXACTLY specs fix the list at 480 by 800 pixels, whatever its content.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * The tests rely on the wrapper putting the header first and the item second.
     */
    private static View header(ViewGroup row) {
        return row.getChildAt(0);
    }

    private static View item(ViewGroup row) {
        return row.getChildAt(1);
    }

    @Test
    public void headerPerLetterAndTapFoldsTheLetter() {
        final ExpandableStickyListHeadersListView list = new ExpandableStickyListHeadersListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new Friends());
        list.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // Each tap toggles the tapped letter between folded and unfolded.
                if (list.isHeaderCollapsed(headerId)) {
                    list.expand(headerId);
                } else {
                    list.collapse(headerId);
                }
            }
        });
        layout(list);
        // All three rows fit in 800 pixels, so each is a child.
        assertEquals(3, list.getChildCount());
        ViewGroup al = (ViewGroup) list.getChildAt(0);
        assertEquals("A", ((TextView) header(al)).getText().toString());
        assertEquals(View.VISIBLE, header(al).getVisibility());
        // Amy shares Al's letter, so her row's header is hidden.
        assertEquals(View.GONE, header((ViewGroup) list.getChildAt(1)).getVisibility());
        assertEquals("B", ((TextView) header((ViewGroup) list.getChildAt(2))).getText().toString());

        header(al).performClick();
        layout(list);
        assertTrue(list.isHeaderCollapsed('A'));
        // After folding, A's header stays visible while the items of both A rows are gone; Bo is
        // untouched.
        assertEquals(View.VISIBLE, header((ViewGroup) list.getChildAt(0)).getVisibility());
        assertEquals(View.GONE, item((ViewGroup) list.getChildAt(0)).getVisibility());
        assertEquals(View.GONE, item((ViewGroup) list.getChildAt(1)).getVisibility());
        assertEquals(View.VISIBLE, item((ViewGroup) list.getChildAt(2)).getVisibility());
        // position 1 is still Amy: clicks on rows keep the adapter's positions
        assertEquals("Amy", list.getItemAtPosition(1));

        // Tapping the same header again unfolds A.
        header((ViewGroup) list.getChildAt(0)).performClick();
        layout(list);
        assertEquals(View.VISIBLE, item((ViewGroup) list.getChildAt(1)).getVisibility());
    }

    /** A scroll whose finger comes up over the letter stuck at the top folds nothing. */
    @Test
    public void aScrollEndingOverTheStuckHeaderFoldsNothing() {
        final ExpandableStickyListHeadersListView list = new ExpandableStickyListHeadersListView(RuntimeEnvironment.getApplication());
        String[] names = new String[40];
        for (int i = 0; i < names.length; i++) {
            // A0 to A19 and B20 to B39: two letters of 20 rows each, far more than 800 pixels, so
            // headers can stick at the top.
            names[i] = (i < 20 ? "A" : "B") + i;
        }
        list.setAdapter(new Friends(names));
        list.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                list.collapse(headerId);
            }
        });
        layout(list);
        // Scrolled so that row 3 is at the top, inside A's group, and then laid out again.
        list.setSelectionFromTop(3, 0);
        layout(list);
        // Drawn into an offscreen bitmap; the tap at the end shows a stuck header sits at y=5
        // afterwards.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        long down = SystemClock.uptimeMillis();
        // The finger moves from y=600 up to y=5, one move every 10 ms, so the gesture is a scroll.
        float[] ys = {600, 400, 200, 5};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, 100, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // The finger lifts at y=5, over the stuck header, 50 ms after the down.
        MotionEvent up = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 5, 0);
        list.dispatchTouchEvent(up);
        up.recycle();

        // Ending over the header does not count as a click, so no letter folds.
        assertFalse(list.isHeaderCollapsed('A'));
        assertFalse(list.isHeaderCollapsed('B'));

        // a tap on the stuck letter still folds it
        layout(list);
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        long tap = SystemClock.uptimeMillis();
        // Down and up at the same time and place form a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(tap, tap, action, 100, 5, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // Either letter is accepted, because the test does not pin which one is stuck after the
        // scroll.
        assertTrue(list.isHeaderCollapsed('A') || list.isHeaderCollapsed('B'));
    }
}
