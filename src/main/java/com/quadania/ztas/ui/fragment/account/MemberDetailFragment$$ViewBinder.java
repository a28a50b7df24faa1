/*
 * Binds the member-detail screen's fields to views found by id in the inflated layout, and routes
 * clicks on four of those views to the fragment's onBtnClick. It runs when the fragment calls
 * ButterKnife.bind(this, view), and unbind runs from ButterKnife.unbind(this). Unbind clears the
 * same twelve fields that bind sets.
 */
package com.quadania.ztas.ui.fragment.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.ztas.R;

public class MemberDetailFragment$$ViewBinder<T extends MemberDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call throws if the id is missing from the layout. The quoted text
    // names the field or method in that error message, so a renamed layout id fails at bind time
    // rather than later.
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImvAvatar'");
    target.mImvAvatar = finder.castView(view, R.id.img, "field 'mImvAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.sept, "field 'mTvSept'");
    target.mTvSept = finder.castView(view, R.id.sept, "field 'mTvSept'");
    view = finder.findRequiredView(source, R.id.union, "field 'mTvUnion'");
    target.mTvUnion = finder.castView(view, R.id.union, "field 'mTvUnion'");
    view = finder.findRequiredView(source, R.id.layoutTask, "field 'mBtnTask'");
    target.mBtnTask = finder.castView(view, R.id.layoutTask, "field 'mBtnTask'");
    view = finder.findRequiredView(source, R.id.layoutChat, "field 'mBtnChat' and method 'onBtnClick'");
    target.mBtnChat = finder.castView(view, R.id.layoutChat, "field 'mBtnChat'");
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any of these views that arrives before the first click's frame is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutFriend, "field 'mBtnAddFriend' and method 'onBtnClick'");
    target.mBtnAddFriend = finder.castView(view, R.id.layoutFriend, "field 'mBtnAddFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCall, "field 'mBtnCall'");
    target.mBtnCall = finder.castView(view, R.id.layoutCall, "field 'mBtnCall'");
    view = finder.findRequiredView(source, R.id.imv_top, "field 'mIvTop'");
    target.mIvTop = finder.castView(view, R.id.imv_top, "field 'mIvTop'");
    // The rl_top view is stored without a cast because the target field is declared as a plain
    // View.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mSetTop' and method 'onBtnClick'");
    target.mSetTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imv_follow, "field 'mIvFollow'");
    target.mIvFollow = finder.castView(view, R.id.imv_follow, "field 'mIvFollow'");
    view = finder.findRequiredView(source, R.id.tv_follow_desc, "field 'mTvFollowDesc'");
    target.mTvFollowDesc = finder.castView(view, R.id.tv_follow_desc, "field 'mTvFollowDesc'");
    // The rl_follow view only gets a listener; the fragment has no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_follow, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mImvAvatar = null;
    target.mTvName = null;
    target.mTvSept = null;
    target.mTvUnion = null;
    target.mBtnTask = null;
    target.mBtnChat = null;
    target.mBtnAddFriend = null;
    target.mBtnCall = null;
    target.mIvTop = null;
    target.mSetTop = null;
    target.mIvFollow = null;
    target.mTvFollowDesc = null;
  }
}
