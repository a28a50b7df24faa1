/*
 * Binds the red packet info screen for ButterKnife.bind by filling its header and list fields and
 * routing taps on the "go to my red packets" view to onMyRedPacketClick; unbind clears only the
 * two fields again.
 */
package com.quadania.ztas.ui.activity.packet;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class RedPacketInfoActivity$$ViewBinder<T extends RedPacketInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the layout lacks the id, so a
    // missing view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_go_my_red_packet, "method 'onMyRedPacketClick'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so quick repeated taps do not start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyRedPacketClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.mListView = null;
  }
}
