package com.quadania.tw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braredex.chat.socket.Game.GameManager;
import com.quadania.tw.URLList;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.FriendFragment;
import com.quadania.tw.fragment.MineFragment;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.fragment.base.ISubMainFragmentListener;
import com.quadania.ztas.ui.fragment.base.SubMainFragment;
import com.quadania.ztas.ui.fragment.main.FindFragment;
import com.quadania.ztas.ui.fragment.main.moment.WebFragment;
import com.quadania.ztas.ui.fragment.main.msg.MessageFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户经理的主界面：消息、通讯录、发现（助手）、动态、我；标题在 ActionBar 上。
 * 其他界面发来的 ChangeMainSubFragmentEvent 在子页面区域显示。
 */
public class MainActivity extends BaseActionBarActivity implements ISubMainFragmentListener {

    /** 页签序号，onRefreshNotif 的 index */
    public static final int TAB_MESSAGE = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_ASSIST = 2;
    public static final int TAB_ME = 3;
    public static final int TAB_MOMENTS = 4;

    private static final int[] TAB_BUTTONS = {R.id.main_tab_message, R.id.main_tab_contacts,
            R.id.main_tab_assist, R.id.main_tab_me, R.id.main_tab_moments};
    private static final int[] TAB_BADGES = {R.id.main_badge_message, R.id.main_badge_contacts,
            R.id.main_badge_assist, R.id.main_badge_me, R.id.main_badge_moments};
    private static final int[] TAB_TITLES = {R.string.main_tab_message, R.string.main_tab_contacts,
            R.string.main_tab_assist, R.string.main_tab_me, R.string.main_tab_moments};

    private final Fragment[] mTabFragments = new Fragment[TAB_BUTTONS.length];
    private int mCurrentTab = -1;

    private View mSubLayout;
    private HeaderLayout mSubHeader;
    private TextView mSubRightMenu;
    private View.OnClickListener mSubRightListener;
    private SubMainFragment mSubFragment;

    /**
     * 页签上的提醒（未读数、红点）和需要登录角色时的跳转
     */
    public interface OnNotifActionBarListener {
        void onRefreshNotif(int index, long count, boolean showUnread);

        void needLoginRole();
    }

    private final OnNotifActionBarListener mNotifListener = new OnNotifActionBarListener() {
        @Override
        public void onRefreshNotif(int index, long count, boolean showUnread) {
            refreshBadge(index, count, showUnread);
        }

        @Override
        public void needLoginRole() {
            if (GameManager.getInst().getMobileAppAccountCharbaseListRsp() == null) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                startActivity(new Intent(mContext, SelectAccountCharbaseActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 主界面没有返回
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mSubLayout = findViewById(R.id.main_sub_layout);
        mSubHeader = (HeaderLayout) findViewById(R.id.main_sub_header);
        mSubHeader.autoCancel(this);
        mSubHeader.findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubFragment();
            }
        });
        mSubRightMenu = mSubHeader.addRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubRightListener != null) {
                    mSubRightListener.onClick(v);
                }
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    if (TAB_BUTTONS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        ((RadioButton) findViewById(TAB_BUTTONS[TAB_MESSAGE])).setChecked(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        closeSubFragment();
        ((RadioButton) findViewById(TAB_BUTTONS[TAB_MESSAGE])).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mSubFragment != null) {
            closeSubFragment();
        } else {
            super.onBackPressed();
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_MESSAGE:
                return MessageFragment.newInstance();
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
                return WebFragment.Companion.newInstance(URLList.URL_ZT2AS_MOMENTS);
        }
    }

    public void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentTab >= 0 && mTabFragments[mCurrentTab] != null) {
            ft.hide(mTabFragments[mCurrentTab]);
        }
        if (mTabFragments[index] == null) {
            mTabFragments[index] = createTabFragment(index);
            ft.add(R.id.main_container, mTabFragments[index], "tab" + index);
        } else {
            ft.show(mTabFragments[index]);
        }
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
        setTitle(TAB_TITLES[index]);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void refreshBadge(int index, long count, boolean showUnread) {
        if (index < 0 || index >= TAB_BADGES.length) {
            return;
        }
        TextView badge = (TextView) findViewById(TAB_BADGES[index]);
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else if (showUnread) {
            badge.setText("");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeMainSubFragmentEvent event) {
        if (event.fragment == null) {
            return;
        }
        mSubFragment = event.fragment;
        mSubFragment.setSubFragmentListener(this);
        mSubHeader.title("");
        setRightMenuClickListener(null);
        mSubRightMenu.setText("");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_sub_container, mSubFragment)
                .commitAllowingStateLoss();
        mSubLayout.setVisibility(View.VISIBLE);
    }

    private void closeSubFragment() {
        if (mSubFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mSubFragment).commitAllowingStateLoss();
            mSubFragment = null;
        }
        mSubLayout.setVisibility(View.GONE);
    }

    @Override
    public void setRightMenuClickListener(View.OnClickListener listener) {
        mSubRightListener = listener;
    }

    @Override
    public void onTitleChange(String title, View.OnClickListener rightMenuListener, String rightMenuname) {
        mSubHeader.title(title == null ? "" : title);
        mSubRightMenu.setText(rightMenuname == null ? "" : rightMenuname);
        setRightMenuClickListener(rightMenuListener);
    }
}
