/*
 * Binds the invite-to-team screen for ButterKnife.bind by putting its header layout and list view
 * into the target's fields. No click listeners are set here, and unbind sets both fields back to
 * null.
 */
package com.quadania.ztas.ui.activity.team;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class InviteJoinTeamActivity$$ViewBinder<T extends InviteJoinTeamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws at bind time when the layout has no view with this id.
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
