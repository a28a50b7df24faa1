/*
 * Callback contract letting a sub fragment push title text and right-menu click handling to its
 * host.
 */
package com.quadania.ztas.ui.fragment.base;

import android.view.View;

public interface ISubMainFragmentListener {
    void setRightMenuClickListener(View.OnClickListener listener);
    void onTitleChange(String title, View.OnClickListener rightMenuListener, String rightMenuname);
}
