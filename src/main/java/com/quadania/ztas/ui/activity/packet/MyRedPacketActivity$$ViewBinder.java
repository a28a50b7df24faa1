/*
 * Binds the header and list view of MyRedPacketActivity by resource ID, and sets both fields back
 * to null on unbind.
 */
package com.quadania.ztas.ui.activity.packet;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class MyRedPacketActivity$$ViewBinder<T extends MyRedPacketActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required, so a layout that lacks either ID makes bind fail, not leave a
        // null field.
        view = (View) finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
        target.mHeader = (HeaderLayout) finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
        view = (View) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mHeader = null;
        target.mListView = null;
    }
}
