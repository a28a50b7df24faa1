/*
 * Binds AppInfoActivity's mHeader and mListView from common_actionbar and list_view during bind,
 * and nulls both in unbind. findRequiredView throws if either id is absent, so the layout set
 * before binding must contain both views.
 */
package com.quadania.ztas.ui.activity.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class AppInfoActivity$$ViewBinder<T extends com.quadania.ztas.ui.activity.common.AppInfoActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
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
