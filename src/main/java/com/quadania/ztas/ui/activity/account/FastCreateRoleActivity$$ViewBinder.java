/*
 * ButterKnife binder that looks up the view pager and the page-indicator row in the given source
 * and assigns them to the activity's package-visible fields. unbind clears both fields, so the
 * activity stops holding the views.
 */
package com.quadania.ztas.ui.activity.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quadania.ztas.R;

public class FastCreateRoleActivity$$ViewBinder<T extends FastCreateRoleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field description when the id is absent, so a layout
    // without either view fails at bind time.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_group_indicator, "field 'mGroupIndicator'");
    target.mGroupIndicator = finder.castView(view, R.id.ll_group_indicator, "field 'mGroupIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mGroupIndicator = null;
  }
}
