package com.quadania.ztas.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.quadania.ztas.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_my_team, "field 'mMenuMyTeam' and method 'onClick'");
    target.mMenuMyTeam = finder.castView(view, R.id.menu_my_team, "field 'mMenuMyTeam'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_citan, "field 'mMenuCiTan' and method 'onClick'");
    target.mMenuCiTan = finder.castView(view, R.id.menu_citan, "field 'mMenuCiTan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_yunbiao, "field 'mMenuYunBiao' and method 'onClick'");
    target.mMenuYunBiao = finder.castView(view, R.id.menu_yunbiao, "field 'mMenuYunBiao'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_citan_alone, "field 'mMenuAloneCiTan'");
    target.mMenuAloneCiTan = finder.castView(view, R.id.menu_citan_alone, "field 'mMenuAloneCiTan'");
    view = finder.findRequiredView(source, R.id.menu_citan_team, "field 'mMenuTeamCiTan'");
    target.mMenuTeamCiTan = finder.castView(view, R.id.menu_citan_team, "field 'mMenuTeamCiTan'");
    view = finder.findRequiredView(source, R.id.menu_yunbiao_alone, "field 'mMenuAloneYunBiao'");
    target.mMenuAloneYunBiao = finder.castView(view, R.id.menu_yunbiao_alone, "field 'mMenuAloneYunBiao'");
    view = finder.findRequiredView(source, R.id.menu_yunbiao_team, "field 'mMenuTeamYunBiao'");
    target.mMenuTeamYunBiao = finder.castView(view, R.id.menu_yunbiao_team, "field 'mMenuTeamYunBiao'");
    view = finder.findRequiredView(source, R.id.menu_wabao_mojin, "field 'mMenuWaBaoMoJin'");
    target.mMenuWaBaoMoJin = finder.castView(view, R.id.menu_wabao_mojin, "field 'mMenuWaBaoMoJin'");
    view = finder.findRequiredView(source, R.id.pull_refresh, "field 'mPullRefresh'");
    target.mPullRefresh = finder.castView(view, R.id.pull_refresh, "field 'mPullRefresh'");
    view = finder.findRequiredView(source, R.id.tv_task_header, "field 'mTvTaskHeader'");
    target.mTvTaskHeader = finder.castView(view, R.id.tv_task_header, "field 'mTvTaskHeader'");
    view = finder.findRequiredView(source, R.id.tv_passion_value, "field 'mTvPassionValue'");
    target.mTvPassionValue = finder.castView(view, R.id.tv_passion_value, "field 'mTvPassionValue'");
    view = finder.findRequiredView(source, R.id.tv_go_back, "field 'mTvGoBack' and method 'onClick'");
    target.mTvGoBack = finder.castView(view, R.id.tv_go_back, "field 'mTvGoBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_oray_remote_game, "field 'mMenuRemote' and method 'onClick'");
    target.mMenuRemote = finder.castView(view, R.id.menu_oray_remote_game, "field 'mMenuRemote'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_drink, "field 'mMenuDrink' and method 'onClick'");
    target.mMenuDrink = finder.castView(view, R.id.menu_drink, "field 'mMenuDrink'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_yxt, "field 'mMenuYXT' and method 'onClick'");
    target.mMenuYXT = finder.castView(view, R.id.menu_yxt, "field 'mMenuYXT'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_my_position, "field 'mMenuPosition'");
    target.mMenuPosition = finder.castView(view, R.id.menu_my_position, "field 'mMenuPosition'");
    view = finder.findRequiredView(source, R.id.menu_country_history, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_near_team, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_sign, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.quadania.zgas.R.id.tv_passion_help, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_gift, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mMenuMyTeam = null;
    target.mMenuCiTan = null;
    target.mMenuYunBiao = null;
    target.mMenuAloneCiTan = null;
    target.mMenuTeamCiTan = null;
    target.mMenuAloneYunBiao = null;
    target.mMenuTeamYunBiao = null;
    target.mMenuWaBaoMoJin = null;
    target.mPullRefresh = null;
    target.mTvTaskHeader = null;
    target.mTvPassionValue = null;
    target.mTvGoBack = null;
    target.mMenuRemote = null;
    target.mMenuDrink = null;
    target.mMenuYXT = null;
    target.mMenuPosition = null;
  }
}
