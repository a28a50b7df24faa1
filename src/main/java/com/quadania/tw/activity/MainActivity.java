/*
 * Reuses the common main screen and swaps in its own contacts, assistant and profile fragments,
 * each given mNotifListener so it can update the action bar. Every other tab comes from the
 * superclass, and showTab also sets the action bar title.
 */
package com.quadania.tw.activity;

import android.support.v4.app.Fragment;

import com.quadania.tw.fragment.FriendFragment;
import com.quadania.tw.fragment.MineFragment;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.fragment.main.FindFragment;

/**
 * 客户经理的主界面：页签与子页面区域同玩家的主界面，通讯录、发现（助手）、我 用客户经理的页面，
 * 标题在 ActionBar 上。
 */
public class MainActivity extends com.quadania.ztas.ui.activity.common.MainActivity {

    /**
     * Indexed directly by the tab index in showTab, so its order must follow the tab index
     * constants; an index beyond the five entries throws.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_message, R.string.main_tab_contacts,
            R.string.main_tab_assist, R.string.main_tab_me, R.string.main_tab_moments};

    /** 客户经理的主界面可以横屏 */
    @Override
    protected boolean canLandscape() {
        return true;
    }

    /** 状态栏随 ActionBar 的主题 */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_CONTACTS: {
                FriendFragment fragment = new FriendFragment();
                fragment.setOnNotifActionBarListener(mNotifListener);
                return fragment;
            }
            case TAB_ASSIST: {
                FindFragment fragment = new FindFragment();
                fragment.setOnNotifActionBarListener(mNotifListener);
                return fragment;
            }
            case TAB_ME: {
                MineFragment fragment = new MineFragment();
                fragment.setOnNotifActionBarListener(mNotifListener);
                return fragment;
            }
            default:
                return super.createTabFragment(index);
        }
    }

    @Override
    public void showTab(int index) {
        // The superclass switches the tab first, then the matching title is set.
        super.showTab(index);
        setTitle(TAB_TITLES[index]);
    }
}
