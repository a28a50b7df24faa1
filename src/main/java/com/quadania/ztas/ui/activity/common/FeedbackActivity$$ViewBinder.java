/*
 * Binds FeedbackActivity's header, content editor and commit button, and routes taps on the commit
 * button to onCommitClick. Each view comes from findRequiredView, which throws if its id is
 * absent. unbind nulls the three fields but leaves the click listener on the view.
 */
package com.quadania.ztas.ui.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class FeedbackActivity$$ViewBinder<T extends com.quadania.ztas.ui.activity.common.FeedbackActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
    target.mEdtContent = finder.castView(view, R.id.edt_content, "field 'mEdtContent'");
    // One lookup serves both the mTvCommit field and the click handler, so the same view gets the
    // cast and the listener.
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_commit, "field 'mTvCommit' and method 'onCommitClick'");
    target.mTvCommit = finder.castView(view, com.quadania.ztas.R.id.tv_commit, "field 'mTvCommit'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post, so a fast double tap calls onCommitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.mEdtContent = null;
    target.mTvCommit = null;
  }
}
