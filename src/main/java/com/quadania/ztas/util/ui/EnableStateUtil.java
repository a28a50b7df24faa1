/*
 * Keeps a view's enabled state tied to a set of input boxes: proxy sets it at once and again after
 * every text change in any box, using check, which wants every box non-empty and only then asks
 * the optional listener. setViewVisible writes visibility only when it differs.
 */
package com.quadania.ztas.util.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 控件的可用、显示状态
 */
public class EnableStateUtil {

    /**
     * 另外的可用条件
     */
    public interface CheckEnableListener {
        boolean checkEnabled();
    }

    /**
     * 输入框都有内容时 target 才可用
     */
    public static void proxy(View target, EditText... edits) {
        proxy(target, null, edits);
    }

    /**
     * 输入框都有内容且 listener 返回 true 时 target 才可用；输入变化时重新检查
     */
    public static void proxy(final View target, final CheckEnableListener listener, final EditText... edits) {
        // One watcher is shared by all boxes, so an edit in any of them rechecks every box.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.setEnabled(check(listener, edits));
            }
        };
        for (EditText edit : edits) {
            edit.addTextChangedListener(watcher);
        }
        // Sets the state now, so the target already matches text present before any edit.
        target.setEnabled(check(listener, edits));
    }

    private static boolean check(CheckEnableListener listener, EditText... edits) {
        for (EditText edit : edits) {
            if (TextUtils.isEmpty(edit.getText())) {
                return false;
            }
        }
        // The listener is asked only when all boxes have text; a null listener leaves the text
        // alone to decide, and with no boxes at all the listener alone decides.
        return listener == null || listener.checkEnabled();
    }

    /**
     * 状态不同时才设置
     */
    public static void setViewVisible(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
