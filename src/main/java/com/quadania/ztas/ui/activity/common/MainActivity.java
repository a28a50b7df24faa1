package com.quadania.ztas.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braredex.chat.socket.Game.GameManager;
import com.quadania.tw.URLList;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.fragment.base.ISubMainFragmentListener;
import com.quadania.ztas.ui.fragment.base.SubMainFragment;
import com.quadania.ztas.ui.fragment.main.AssistFragment;
import com.quadania.ztas.ui.fragment.main.MineFragment;
import com.quadania.ztas.ui.fragment.main.chat.FriendFragment;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.ui.fragment.main.moment.WebFragment;
import com.quadania.ztas.ui.fragment.main.msg.MessageFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩家的主界面：消息、通讯录、助手、动态、我 五个页签；
 * 其他界面发来的 ChangeMainSubFragmentEvent 在子页面区域显示（如聊天、成员详情）。
 */
public class MainActivity extends BaseActivity implements ISubMainFragmentListener {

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

    protected final OnNotifActionBarListener mNotifListener = new OnNotifActionBarListener() {
        @Override
        public void onRefreshNotif(int index, long count, boolean showUnread) {
            refreshBadge(index, count, showUnread);
        }

        @Override
        public void needLoginRole() {
            // 还没有登录帐号（没有角色列表）时先登录，否则选择角色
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
        mSubLayout = findViewById(R.id.main_sub_layout);
        mSubHeader = (HeaderLayout) findViewById(R.id.main_sub_header);
        mSubHeader.autoCancel(this);
        // 子页面的返回只关闭子页面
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
        // 退出登录、通知点击等回到主界面：关闭子页面，回到消息页签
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

    protected Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_MESSAGE:
                return MessageFragment.newInstance();
            case TAB_CONTACTS:
                return FriendFragment.Companion.newInstance();
            case TAB_ASSIST:
                return AssistFragment.Companion.newInstance().setOnNotifActionBarListener(mNotifListener);
            case TAB_ME:
                return MineFragment.Companion.newInstance().setOnNotifActionBarListener(mNotifListener);
            default:
                return WebFragment.Companion.newInstance(GlobalService.toMomentsServer(URLList.URL_ZT2AS_MOMENTS));
        }
    }

    /**
     * 显示页签，页签的 Fragment 第一次显示时创建，之后只隐藏和显示
     */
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

    /**
     * 在子页面区域显示其他界面要打开的页面（聊天、成员详情等）
     */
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
