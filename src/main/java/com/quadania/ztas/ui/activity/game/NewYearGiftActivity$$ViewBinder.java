/*
 * Fills the activity's six view fields from its inflated layout and attaches the action button's
 * click handler. unbind later nulls the same six fields. bind has to run after the layout is set
 * and before any field is read, which the activity's onCreate does through ButterKnife.bind. Each
 * lookup passes a field description that the finder uses in its error when the view is absent or
 * has the wrong type.
 */
package com.quadania.ztas.ui.activity.game;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.ui.widget.lucky.LuckyMonkeyPanelView;

public class NewYearGiftActivity$$ViewBinder<T extends com.quadania.ztas.ui.activity.game.NewYearGiftActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails rather than returning null, so a layout lacking any of these ids
		// stops binding at that view.
		view = finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
		target.mHeader = (HeaderLayout) finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
		view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_tip_time, "field 'mTvTimeTip'");
		target.mTvTimeTip = (TextView) finder.castView(view, com.quadania.ztas.R.id.tv_tip_time, "field 'mTvTimeTip'");
		view = finder.findRequiredView(source, com.quadania.ztas.R.id.lucky_panel, "field 'mLuckyPanel'");
		target.mLuckyPanel = (LuckyMonkeyPanelView) finder.castView(view, com.quadania.ztas.R.id.lucky_panel, "field 'mLuckyPanel'");
		// The tv_action view both fills mTvAction and receives the click listener.
		// DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
		// one to onActionClick.
		view = finder.findRequiredView(source, com.quadania.ztas.R.id.tv_action, "field 'mTvAction' and method 'onActionClick'");
		target.mTvAction = (TextView) finder.castView(view, com.quadania.ztas.R.id.tv_action, "field 'mTvAction'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {

				target.onActionClick(p0);

			}
		});
	view = finder.findRequiredView(source, com.quadania.ztas.R.id.adapter_view_flipper, "field 'mViewFlipper'");
	target.mViewFlipper = (AdapterViewFlipper) finder.castView(view, com.quadania.ztas.R.id.adapter_view_flipper, "field 'mViewFlipper'");
	view = finder.findRequiredView(source, com.quadania.ztas.R.id.rl_record, "field 'mRlRecord'");
	target.mRlRecord = (RelativeLayout) finder.castView(view, com.quadania.ztas.R.id.rl_record, "field 'mRlRecord'");
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the click listener stays attached to the view.
		target.mHeader = null;
		target.mTvTimeTip = null;
		target.mLuckyPanel = null;
		target.mTvAction = null;
		target.mViewFlipper = null;
		target.mRlRecord = null;

	}

}
