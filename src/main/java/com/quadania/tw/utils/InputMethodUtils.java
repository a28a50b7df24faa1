/*
 * Hides, shows and toggles the soft keyboard through the InputMethodManager system service. Hiding
 * and showing act on the currently focused view of an activity or window and do nothing when
 * nothing has focus; toggling and cursor watching need no focused view.
 */
package com.quadania.tw.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
	/**
	 * 获取InputMethodManager，隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void closeInputMethod(Activity activity) {

            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED; the window
            // token comes from the focused view.
            InputMethodManager imm = (InputMethodManager)activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view =  activity.getCurrentFocus();
            if (view != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
	}
	
	/**
	 * ActionBarActivity is an Activity, so for such callers Java picks this more specific overload
	 * at compile time; it reuses the focused view it already fetched.
	 */
	public static void closeInputMethod(ActionBarActivity activity) {

        InputMethodManager imm = (InputMethodManager)activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view =  activity.getCurrentFocus();
        if (view != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
}

	
	
	/**
	 * 获取InputMethodManager，显示软键盘
	 */
	public static void showInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
			// SHOW_IMPLICIT marks the request as not explicitly made by the user.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	public static void showInputMethod(Context activity, Window window) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes from the given window, such as a dialog's, while the context only supplies
        // the service.
        View view = window.getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

	/**
	 * 切换软键盘的显示状态
	 */
	public static void switchSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs only while an input method is active; the toggle shows implicitly or hides with
		// HIDE_NOT_ALWAYS depending on the current state.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取输入法是否在监视该view的光标
	 */
	public static boolean getWatchingState(ActionBarActivity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isWatchingCursor(view);
		return isOpen;
	}
}
