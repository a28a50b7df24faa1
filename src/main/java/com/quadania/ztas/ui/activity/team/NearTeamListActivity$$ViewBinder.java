/*
 * Binds the header and list views of NearTeamListActivity's layout onto its mHeader and mListView
 * fields, and sets both fields back to null on unbind.
 */
package com.quadania.ztas.ui.activity.team;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class NearTeamListActivity$$ViewBinder<T extends NearTeamListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
        target.mHeader = finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mHeader = null;
        target.mListView = null;
    }
}
