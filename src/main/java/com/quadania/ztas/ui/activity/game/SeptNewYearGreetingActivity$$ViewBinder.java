/*
 * Binds the activity's layout views to its fields and routes their text and click events back to
 * it, in the way ButterKnife's generated binders do. bind must run after the content view exists,
 * because each required view is looked up in source by id, cast to its field's type and assigned.
 * Clicks go through DebouncingOnClickListener to the target's onClick or onGetGiftClick, and text
 * edits go to onTextChanged. The target class holds all the behaviour, and this class only wires
 * it; unbind later drops the field references.
 */
package com.quadania.ztas.ui.activity.game;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.zgas.R;

/**
 * Generic over the activity type so the same binding code works for SeptNewYearGreetingActivity
 * and its subclasses, writing the target's package-visible fields directly.
 */
public class SeptNewYearGreetingActivity$$ViewBinder<T extends com.quadania.ztas.ui.activity.game.SeptNewYearGreetingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
    // The description names both the field and the listener method because this one view feeds
    // both; the finder uses such strings when it reports a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent' and method 'onTextChanged'");
    target.mEdtContent = finder.castView(view, R.id.edt_content, "field 'mEdtContent'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam turns the CharSequence argument into the Editable that the target method
        // declares, checking the type as it does.
        target.onTextChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "onTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_content_length, "field 'mTvContentLength'");
    target.mTvContentLength = finder.castView(view, com.quadania.ztas.R.id.tv_content_length, "field 'mTvContentLength'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, com.quadania.ztas.R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = finder.castView(view, com.quadania.ztas.R.id.tv_commit, "field 'mTvCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, com.quadania.ztas.R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_time1, "field 'mTvTime1'");
    target.mTvTime1 = finder.castView(view, com.quadania.ztas.R.id.tv_time1, "field 'mTvTime1'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_time2, "field 'mTvTime2'");
    target.mTvTime2 = finder.castView(view, com.quadania.ztas.R.id.tv_time2, "field 'mTvTime2'");
    // The sample and query views have no field in the target; they are looked up only so click
    // listeners can be attached.
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_sample, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_query_bless, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Each of the three get views is looked up twice: here for its click listener, and again below
    // to fill the mTvItemGet array.
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_get_1, "method 'onGetGiftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetGiftClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_get_2, "method 'onGetGiftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetGiftClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_get_3, "method 'onGetGiftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetGiftClick(p0);
        }
      });
    // The array keeps declaration order, so index 0 to 2 matches tv_count_1 to tv_count_3 and the
    // same index in mTvItemGet. The activity relies on this pairing when it fills reward rows and
    // matches clicks.
    target.mTvItemCount = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_count_1, "field 'mTvItemCount'"),
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_count_2, "field 'mTvItemCount'"),
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_count_3, "field 'mTvItemCount'")
        );
    target.mTvItemGet = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_get_1, "field 'mTvItemGet'"),
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_get_2, "field 'mTvItemGet'"),
        finder.<TextView>findRequiredView(source, com.quadania.ztas.R.id.tv_get_3, "field 'mTvItemGet'")
        );
  }

  /**
   * Only the field references are cleared; the text and click listeners attached in bind stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mEdtContent = null;
    target.mTvContentLength = null;
    target.mTvCount = null;
    target.mTvCommit = null;
    target.mProgressBar = null;
    target.mTvTime1 = null;
    target.mTvTime2 = null;
    target.mTvItemCount = null;
    target.mTvItemGet = null;
  }
}
