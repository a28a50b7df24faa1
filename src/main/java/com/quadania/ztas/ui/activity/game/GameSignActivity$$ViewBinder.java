/*
 * Wires the sign-in screen's views into a GameSignActivity instance. bind looks up the header, the
 * sign button and seven sign item views in the given source and stores them in the target's
 * fields, and unbind clears those fields again. Each lookup is required, so a layout without one
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.quadania.ztas.ui.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.ui.widget.game.SignItemView;

public class GameSignActivity$$ViewBinder<T extends GameSignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.<HeaderLayout>castView(view, R.id.common_actionbar, "field 'mHeader'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_action_sign, "field 'mTvSign' and method 'onSignClick'");
    target.mTvSign = finder.<TextView>castView(view, com.quadania.ztas.R.id.tv_action_sign, "field 'mTvSign'");
    // Clicks pass through a debouncing listener, which drops taps that come too close together,
    // and then reach onSignClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignClick(p0);
      }
    });
    // The list follows the id order sign_item_1 to sign_item_7, so index 0 is day 1; the activity
    // relies on this when it turns a day number into a list index.
    target.mSignItemList = ButterKnife.Finder.listOf(
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_1, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_2, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_3, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_4, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_5, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_6, "field 'mSignItemList'"), 
        finder.<SignItemView>findRequiredView(source, com.quadania.ztas.R.id.sign_item_7, "field 'mSignItemList'"));
  }

  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mTvSign = null;
    target.mSignItemList = null;
  }
}
