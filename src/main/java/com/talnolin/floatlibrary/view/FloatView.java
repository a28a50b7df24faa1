/*
 * Contract for supplying a floating view, its side offset, background flag and click handler.
 */
package com.talnolin.floatlibrary.view;

import android.view.View;

public interface FloatView {

    View createFloatView();

    int setFloatViewSideOffset();

    boolean setEnableBackground();

    View.OnClickListener getOnClickListener();
}
