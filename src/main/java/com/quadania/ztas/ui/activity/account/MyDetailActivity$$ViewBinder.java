/*
 * Binds MyDetailActivity's header: bind finds the view with id common_actionbar as a required
 * view, failing with the given field description if the layout lacks it, and casts it into
 * mHeader. unbind sets the field back to null so the activity no longer holds the view.
 */
package com.quadania.ztas.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class MyDetailActivity$$ViewBinder<T extends com.quadania.ztas.ui.activity.account.MyDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
  }
}
