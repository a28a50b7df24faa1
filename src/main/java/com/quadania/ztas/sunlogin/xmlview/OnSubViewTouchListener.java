/*
 * Receives touch events on child views. Returning true consumes the event.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.MotionEvent;
import android.view.View;

public interface OnSubViewTouchListener {

	public boolean onSubViewTouch(Object sender, View v,
			MotionEvent event);
}
