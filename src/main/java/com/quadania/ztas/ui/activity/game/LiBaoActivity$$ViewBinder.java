/*
 * Binds LiBaoActivity's header and list view from the given source into the target's fields, and
 * unbind clears both again; both lookups are required, so a missing id fails at bind time.
 */
package com.quadania.ztas.ui.activity.game;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class LiBaoActivity$$ViewBinder<T extends LiBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.<HeaderLayout>castView(view, R.id.common_actionbar, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.<ListView>castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mListView = null;
  }
}
