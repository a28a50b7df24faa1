/*
 * Binds each view field of PreSendRedPacketActivity to its layout view by id, and wires the
 * listeners for the activity's text-changed and click handlers. bind looks up every view in source
 * through the Finder, casts it into the target's field, and attaches two things: text watchers to
 * the count and amount fields, and click listeners to the commit and my-red-packet views. unbind
 * clears the same fourteen fields that bind set. Because the lookups need the inflated views, the
 * activity binds only after setContentView.
 */
package com.quadania.ztas.ui.activity.packet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

// Generated code from Butter Knife. Do not modify!
public class PreSendRedPacketActivity$$ViewBinder<T extends PreSendRedPacketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds a view only until that view's field and
    // listeners are set.
    View view;
    view = finder.findRequiredView(source, com.quadania.zgas.R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.castView(view, com.quadania.zgas.R.id.common_actionbar, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.rl_red_packet_count, "field 'mRLCount'");
    // The count row is kept as a plain View because the activity only toggles its visibility, so
    // no cast is needed.
    target.mRLCount = view;
    view = finder.findRequiredView(source, R.id.edt_packet_count, "field 'mEdtPacketCount' and method 'afterTextChanged'");
    target.mEdtPacketCount = finder.castView(view, R.id.edt_packet_count, "field 'mEdtPacketCount'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // The activity's handler runs from onTextChanged, so it fires on every edit. castParam
        // casts the CharSequence argument to Editable; the before and after callbacks stay empty.
        target.afterTextChanged(
          finder.<Editable>castParam(s, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.edt_packet_amount, "field 'mEdtPacketAmount' and method 'afterTextChanged'");
    target.mEdtPacketAmount = finder.castView(view, R.id.edt_packet_amount, "field 'mEdtPacketAmount'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // This is the same wiring as for the count field, so edits to either field reach one
        // handler, and that handler rereads both fields rather than relying on s.
        target.afterTextChanged(
          finder.<Editable>castParam(s, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.edt_packet_comment, "field 'mEdtBlessWords'");
    target.mEdtBlessWords = finder.castView(view, R.id.edt_packet_comment, "field 'mEdtBlessWords'");
    view = finder.findRequiredView(source, R.id.tv_hint_packet_count, "field 'mTvPacketCount'");
    target.mTvPacketCount = finder.castView(view, R.id.tv_hint_packet_count, "field 'mTvPacketCount'");
    view = finder.findRequiredView(source, R.id.tv_hint_packet_amount, "field 'mTvPacketAmount'");
    target.mTvPacketAmount = finder.castView(view, R.id.tv_hint_packet_amount, "field 'mTvPacketAmount'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onCommitClick'");
    target.mTvCommit = finder.castView(view, R.id.tv_commit, "field 'mTvCommit'");
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap does not run onCommitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.radio_dianshu, "field 'mRadioZT2Point'");
    // The activity treats this radio button as the points choice; any other checked button counts
    // as silver in its checks.
    target.mRadioZT2Point = finder.castView(view, R.id.radio_dianshu, "field 'mRadioZT2Point'");
    view = finder.findRequiredView(source, R.id.tv_money_tip_r, "field 'mTvMoneyTip'");
    target.mTvMoneyTip = finder.castView(view, R.id.tv_money_tip_r, "field 'mTvMoneyTip'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'mTvRemain'");
    target.mTvRemain = finder.castView(view, R.id.tv_remain, "field 'mTvRemain'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'mTvTotalAmount'");
    target.mTvTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'mTvTotalAmount'");
    view = finder.findRequiredView(source, R.id.tv_go_my_red_packet, "field 'mTvMyRedPacket' and method 'onMyRedPacketClick'");
    target.mTvMyRedPacket = finder.castView(view, R.id.tv_go_my_red_packet, "field 'mTvMyRedPacket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyRedPacketClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These fields are cleared in the same order bind set them, so the target stops referring to
    // the views.
    target.mHeader = null;
    target.mRLCount = null;
    target.mEdtPacketCount = null;
    target.mEdtPacketAmount = null;
    target.mEdtBlessWords = null;
    target.mTvPacketCount = null;
    target.mTvPacketAmount = null;
    target.mTvCommit = null;
    target.mRadioGroup = null;
    target.mRadioZT2Point = null;
    target.mTvMoneyTip = null;
    target.mTvRemain = null;
    target.mTvTotalAmount = null;
    target.mTvMyRedPacket = null;
  }
}
