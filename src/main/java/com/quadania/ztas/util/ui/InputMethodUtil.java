/*
 * Shows and hides the soft keyboard through InputMethodManager; hideInputMethod finds the focused
 * view of an activity and hands it to hideSoftKeyBoard.
 */
package com.quadania.ztas.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodUtil {

    /**
     * 隐藏 Activity 当前焦点弹出的软键盘
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused there is nothing to hide, so nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftKeyBoard(activity, focus);
        }
    }

    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden for the window the view belongs to, which is found by its
            // window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view takes focus first, so the keyboard is shown for it.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
