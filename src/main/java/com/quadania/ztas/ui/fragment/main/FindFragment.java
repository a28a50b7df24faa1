package com.quadania.ztas.ui.fragment.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.DrinkInterface;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.entry.task.MobileAppAutoDoTaskStatus;
import com.braredex.chat.socket.data.entry.team.MobileAppTaskInfoMsg;
import com.braredex.chat.socket.data.response.task.MobileAppSetAutoDoTask;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.MainActivity;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.fragment.BaseMainFragment;
import com.quadania.tw.security.des.HexUtils;
import com.quadania.tw.security.md5.Md5Util;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.ztas.R;
import com.quadania.ztas.sunlogin.RemoteInputCodeActivity;
import com.quadania.ztas.ui.activity.common.WebActivity;
import com.quadania.ztas.ui.activity.game.DrinkActivity;
import com.quadania.ztas.ui.activity.game.GameSignActivity;
import com.quadania.ztas.ui.activity.game.LiBaoActivity;
import com.quadania.ztas.ui.activity.game.YXTActivity;
import com.quadania.ztas.ui.activity.team.NearTeamListActivity;
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup;
import com.quadania.ztas.ui.widget.common.FindMenuSubItem;
import com.quadania.ztas.ui.widget.pop.MyTeamMenuPopWindow;
import com.quadania.ztas.util.socket.GameHelper;
import com.quadania.ztas.util.ui.FormatUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseMainFragment
{
    /**
     * 自动任务类型
     */
    private static final int TASK_TYPE_YUNBIAO = 1; // 押镖
    private static final int TASK_TYPE_CITAN = 2; // 刺探
    private static final int TASK_TYPE_WABAO = 3; // 挖宝

    /**
     * 界面消息类型
     */
    private static final int MSG_TEAM_YUNBIAO = 1; // 队伍押镖
    private static final int MSG_TEAM_CITAN = 2; // 队伍刺探
    private static final int MSG_YUNBIAO = 3; // 押镖
    private static final int MSG_CITAN = 4; // 刺探

    private CountDownTask mCountDownTask;

    @Bind(R.id.menu_my_team)
    FindMenuItemGroup mMenuMyTeam;
    @Bind(R.id.menu_citan)
    FindMenuItemGroup mMenuCiTan;
    @Bind(R.id.menu_yunbiao)
    FindMenuItemGroup mMenuYunBiao;
    @Bind(R.id.menu_citan_alone)
    FindMenuSubItem mMenuAloneCiTan;
    @Bind(R.id.menu_citan_team)
    FindMenuSubItem mMenuTeamCiTan;
    @Bind(R.id.menu_yunbiao_alone)
    FindMenuSubItem mMenuAloneYunBiao;
    @Bind(R.id.menu_yunbiao_team)
    FindMenuSubItem mMenuTeamYunBiao;
    @Bind(R.id.menu_wabao_mojin)
    FindMenuItemGroup mMenuWaBaoMoJin;
    @Bind(R.id.pull_refresh)
    PullRefreshLayout mPullRefresh;
    @Bind(R.id.tv_task_header)
    TextView mTvTaskHeader;
    @Bind(R.id.tv_passion_value)
    TextView mTvPassionValue;
    @Bind(R.id.tv_go_back)
    TextView mTvGoBack;
    @Bind(R.id.menu_oray_remote_game)
    FindMenuItemGroup mMenuRemote;
    @Bind(R.id.menu_drink)
    FindMenuItemGroup mMenuDrink;
    @Bind(R.id.menu_yxt)
    FindMenuItemGroup mMenuYXT;
    @Bind(R.id.menu_my_position)
    FindMenuItemGroup mMenuPosition;

    private MyTeamMenuPopWindow mTeamMenuPopWindow;

    private MainActivity.OnNotifActionBarListener onNotifActionBarListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_zt_find, null);
        ButterKnife.bind(this, view);
        initView();
        updateData();
        EventBus.getDefault().register(this);

        initData();
        return view;
    }

    private void initData()
    {
        if (ZTSocketManager.getInst().isDataReady())
        {
            GameManager.getInst().requestTaskSettings(TASK_TYPE_YUNBIAO);
            GameManager.getInst().requestTaskSettings(TASK_TYPE_CITAN);
        }

        mCountDownTask = CountDownTask.create();
        onActivitySwitchEvent(null);
        onYXTStatusMsgEvent(GameManager.getInst().getYXTStatusMsg());
        onPositionEvent(GameManager.getInst().getMyPositionMsg());
        onEvent(GameManager.getInst().getDrinkWineStatusMsg());
    }

    private void updateData()
    {
        updateMyTeam();
        updateTask();
    }

    private void updateTask()
    {
        try
        {
            refreshCiTan();
            refreshYunBiao();
            refreshWaBaoMoJin();
            refreshTaskPermission();

            refreshPassion();
        } catch (Exception e)
        {
        }
    }

    private void refreshPassion()
    {
        mTvPassionValue.setText(getString(R.string.passion_value) + "：" + AccountManager.getInst().getPassionValue());
    }

    private void refreshTaskPermission()
    {
        long level = AccountManager.getInst().getUserLevel();
        refreshTaskPermission(level, mMenuCiTan, getResources().getInteger(R.integer.ztas_game_limit_level_alone_citan));
        refreshTaskPermission(level, mMenuYunBiao, getResources().getInteger(R.integer.ztas_game_limit_level_alone_yunbiao));
    }

    private void refreshTaskPermission(long level, View taskItem, int limit)
    {
        if (level < limit)
        {
            taskItem.setVisibility(View.GONE);
        } else
        {
            taskItem.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmptyStatus(int type)
    {
        int status = GameManager.getInst().getTaskStatusWithType(type);
        return status == 0 || status == 3;
    }

    private void refreshWaBaoMoJin()
    {
        int times = 0;
        if (GameManager.getInst().getWaBaoMoJinTaskInfo() != null)
        {
            times = GameManager.getInst().getWaBaoMoJinTaskInfo().times;
        }

        mMenuWaBaoMoJin.mTvTip.setVisibility(View.VISIBLE);
        if (times >= 30 && isEmptyStatus(TASK_TYPE_WABAO))
        {
            mMenuWaBaoMoJin.tip(getString(R.string.tip_wabao_times_done));
            mMenuWaBaoMoJin.mTvTip.setBackgroundColor(0);
            mMenuWaBaoMoJin.mTvTip.setOnClickListener(null);

            mMenuWaBaoMoJin.title(getString(R.string.task_wabao_mojin) + "  " + times + "/30");
            mMenuWaBaoMoJin.mTvSubTitle.setText("");
            mMenuWaBaoMoJin.mTvMap.setText("");
        } else
        {
            String map = getTaskMap(TASK_TYPE_WABAO, mMenuWaBaoMoJin.mTvTip, null);
            mMenuWaBaoMoJin.mTvTip.setOnClickListener(mOnWaBaoClickListener);
            mMenuWaBaoMoJin.mTvTip.setBackgroundResource(R.drawable.bg_find_menu);
            mMenuWaBaoMoJin.title(getString(R.string.task_wabao_mojin) + "  " + times + "/30");
            String s = TextUtils.isEmpty(map) ? "" : "挖宝中...";
            mMenuWaBaoMoJin.mTvSubTitle.setText(s);
            mMenuWaBaoMoJin.mTvMap.setText(map);
        }

        MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_WABAO);
        if (status != null &&
                (status.status == 1 || status.status == 2))
        {
            mMenuWaBaoMoJin.mTvDelete.setVisibility(View.VISIBLE);
        } else
        {
            mMenuWaBaoMoJin.mTvDelete.setVisibility(View.GONE);
        }
        mMenuWaBaoMoJin.mTvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteTask(TASK_TYPE_WABAO);
            }
        });
    }

    private String getTaskMap(int type, TextView tv, TextView tvTeam)
    {
        tv.setVisibility(View.VISIBLE);
        if (tvTeam != null)
        {
            tvTeam.setVisibility(View.VISIBLE);
        }

        /**
         * 如果其他类型的任务为有效状态，则不能显示快速操作的选项
         */
        MobileAppAutoDoTaskStatus active = GameManager.getInst().getActiveStatus();
        if (active != null)
        {
            if (tvTeam != null && (active.status == 1
                    || active.type == TASK_TYPE_YUNBIAO && active.status == 2))
            {
                tvTeam.setVisibility(View.GONE);
            }
            if (active.type != type && (
                    active.status == 1
                            || active.type == TASK_TYPE_YUNBIAO && active.status == 2))
            {
                tv.setVisibility(View.GONE);
            } else if (active.type == type && (type == TASK_TYPE_YUNBIAO || type == TASK_TYPE_CITAN)
                    && (active.status == 1 || active.status == 2)
                    && active.is_teamed == 1)
            {
                tv.setVisibility(View.GONE);
            }
        }

        String map = "";
        int resId = R.string.task_start;
        MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(type);
        if (status != null && status.status != 0 && status.status != 3)
        {
            switch (status.status)
            {
                case 1:
                    resId = R.string.task_pause;
                    break;
                case 2:
                    resId = R.string.task_continue;
                    break;
                default:
                    break;
            }
            if (!(type == TASK_TYPE_WABAO && status.status == 2))
            {
                map = "[" + status.getMap() + "]";
            }
        }
        tv.setText(resId);
        return map;
    }

    private void refreshYunBiao()
    {
        int times = 0;
        if (GameManager.getInst().getYunBiaoTaskInfo() != null)
        {
            times = GameManager.getInst().getYunBiaoTaskInfo().times;
        }

        mMenuAloneYunBiao.mTvStart.setVisibility(View.VISIBLE);
        mMenuTeamYunBiao.mTvStart.setVisibility(View.VISIBLE);
        if (times >= 2 && isEmptyStatus(TASK_TYPE_YUNBIAO))
        {
            mMenuAloneYunBiao.mTvStart.setText(R.string.tip_yunbiao_times_done);
            mMenuTeamYunBiao.mTvStart.setText(R.string.tip_yunbiao_times_done);
            mMenuAloneYunBiao.mTvStart.setBackgroundColor(0);
            mMenuTeamYunBiao.mTvStart.setBackgroundColor(0);
            mMenuAloneYunBiao.mTvStart.setOnClickListener(null);
            mMenuTeamYunBiao.mTvStart.setOnClickListener(null);
            mMenuAloneYunBiao.mTvSettings.setVisibility(View.GONE);

            mMenuAloneYunBiao.title(getString(R.string.alone_yunbiao));
            mMenuAloneYunBiao.mTvSubTitle.setText("");
            mMenuAloneYunBiao.mTvMap.setText("");
            mMenuTeamYunBiao.mTvSubTitle.setText("");
            mMenuTeamYunBiao.mTvMap.setText("");
        } else
        {
            String map = getTaskMap(TASK_TYPE_YUNBIAO, mMenuAloneYunBiao.mTvStart, mMenuTeamYunBiao.mTvStart);
            mMenuTeamYunBiao.mTvStart.setText(R.string.send_team_task_request);
            mMenuAloneYunBiao.mTvStart.setBackgroundResource(R.drawable.bg_find_menu);
            mMenuTeamYunBiao.mTvStart.setBackgroundResource(R.drawable.bg_find_menu);
            mMenuAloneYunBiao.mTvStart.setOnClickListener(mOnAloneYunBiaoClickListener);
            mMenuTeamYunBiao.mTvStart.setOnClickListener(mOnTeamYunBiaoClickListener);
            mMenuAloneYunBiao.mTvSettings.setVisibility(View.VISIBLE);

            mMenuAloneYunBiao.title(getString(R.string.alone_yunbiao));
            String s = TextUtils.isEmpty(map) ? "" : "运镖中...";
            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_YUNBIAO);
            if (status != null && status.is_teamed == 1)
            {
                mMenuAloneYunBiao.mTvSubTitle.setText("");
                mMenuAloneYunBiao.mTvMap.setText("");
                mMenuTeamYunBiao.mTvSubTitle.setText(s);
                mMenuTeamYunBiao.mTvMap.setText(map);
            } else
            {
                mMenuAloneYunBiao.mTvSubTitle.setText(s);
                mMenuAloneYunBiao.mTvMap.setText(map);
                mMenuTeamYunBiao.mTvSubTitle.setText("");
                mMenuTeamYunBiao.mTvMap.setText("");
            }
        }
        mMenuYunBiao.title(getString(R.string.yunbiao) + "  " + times + "/2");
    }

    private void refreshCiTan()
    {
        int times = 0;
        if (GameManager.getInst().getCiTanTaskInfo() != null)
        {
            times = GameManager.getInst().getCiTanTaskInfo().times;
        }

        mMenuAloneCiTan.mTvStart.setVisibility(View.VISIBLE);
        mMenuTeamCiTan.mTvStart.setVisibility(View.VISIBLE);
        if (times >= 3 && isEmptyStatus(TASK_TYPE_CITAN))
        {
            mMenuAloneCiTan.mTvStart.setText(R.string.tip_citan_times_done);
            mMenuTeamCiTan.mTvStart.setText(R.string.tip_citan_times_done);
            mMenuAloneCiTan.mTvStart.setBackgroundColor(0);
            mMenuTeamCiTan.mTvStart.setBackgroundColor(0);
            mMenuAloneCiTan.mTvStart.setOnClickListener(null);
            mMenuTeamCiTan.mTvStart.setOnClickListener(null);
            mMenuAloneCiTan.mTvSettings.setVisibility(View.GONE);

            mMenuAloneCiTan.title(getString(R.string.alone_citan));
            mMenuAloneCiTan.mTvSubTitle.setText("");
            mMenuAloneCiTan.mTvMap.setText("");
            mMenuTeamCiTan.mTvSubTitle.setText("");
            mMenuTeamCiTan.mTvMap.setText("");
        } else
        {
            String map = getTaskMap(TASK_TYPE_CITAN, mMenuAloneCiTan.mTvStart, mMenuTeamCiTan.mTvStart);
            mMenuTeamCiTan.mTvStart.setText(R.string.send_team_task_request);
            mMenuAloneCiTan.mTvStart.setBackgroundResource(R.drawable.bg_find_menu);
            mMenuTeamCiTan.mTvStart.setBackgroundResource(R.drawable.bg_find_menu);
            mMenuAloneCiTan.mTvStart.setOnClickListener(mOnAloneCiTanClickListener);
            mMenuTeamCiTan.mTvStart.setOnClickListener(mOnTeamCiTanClickListener);
            mMenuAloneCiTan.mTvSettings.setVisibility(View.VISIBLE);

            mMenuAloneCiTan.title(getString(R.string.alone_citan));
            String s = TextUtils.isEmpty(map) ? "" : "刺探中...";
            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_CITAN);
            if (status != null && status.is_teamed == 1)
            {
                mMenuAloneCiTan.mTvSubTitle.setText("");
                mMenuAloneCiTan.mTvMap.setText("");
                mMenuTeamCiTan.mTvSubTitle.setText(s);
                mMenuTeamCiTan.mTvMap.setText(map);
            } else
            {
                mMenuAloneCiTan.mTvSubTitle.setText(s);
                mMenuAloneCiTan.mTvMap.setText(map);
                mMenuTeamCiTan.mTvSubTitle.setText("");
                mMenuTeamCiTan.mTvMap.setText("");
            }
        }
        mMenuCiTan.title(getString(R.string.citan) + "  " + times + "/3");
    }

    private void updateMyTeam()
    {
        try
        {
            if (!AccountManager.getInst().hasTeam())
            {
                mMenuMyTeam.title(getString(R.string.team_mine))
                        .tip(getString(R.string.tip_no_team))
                        .showArrow(false);
            } else
            {
                int size = 0;
                MobileAppMyTeamRsp rsp = GameManager.getInst().getMyTeamRsp();
                if (rsp != null && rsp.team != null && rsp.team.members != null)
                {
                    size = rsp.team.members.size();
                }
                mMenuMyTeam.title(getString(R.string.team_mine) + "  " + (size + 1) + "/6")
                        .tip(getString(R.string.more))
                        .showArrow(true);
            }
        } catch (Exception e)
        {
        }
    }

    private void initView()
    {
        mMenuDrink.setSameTitleStyle(true);
        mMenuYXT.setSameTitleStyle(true);

        mMenuPosition.mTvTip.setBackgroundResource(R.drawable.bg_find_menu);
        mMenuPosition.mTvTip.setOnClickListener(mOnRefreshPositionClickListener);

        mMenuTeamCiTan.mTvSettings.setVisibility(View.GONE);
        mMenuTeamYunBiao.mTvSettings.setVisibility(View.GONE);
        mMenuAloneCiTan.mTvSettings.setOnClickListener(mOnAloneCiTanSettingsClickListener);
        mMenuAloneYunBiao.mTvSettings.setOnClickListener(mOnAloneYunBiaoSettingsClickListener);
        mPullRefresh.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                GameManager.getInst().requestMyTeam();
                initData();
                mPullRefresh.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mPullRefresh.refreshComplete();
                    }
                }, 500);
            }
        });
    }

    private void setListener()
    {

    }

    private View.OnClickListener mOnRefreshPositionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            GameManager.getInst().requestMyPosition();
        }
    };

    private View.OnClickListener mOnAloneCiTanSettingsClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_settings_citan, null);
            final RadioGroup radioGroupColor = (RadioGroup) contentView.findViewById(R.id.radio_group_color);
            final RadioGroup radioGroupRelive = (RadioGroup) contentView.findViewById(R.id.radio_group_relive);

            MobileAppSetAutoDoTask settings = GameManager.getInst().getTaskSettings(TASK_TYPE_CITAN);
            if (settings != null)
            {
                RadioButton btnColor = (RadioButton) radioGroupColor.findViewWithTag(String.valueOf(settings.color));
                if (btnColor != null) btnColor.setChecked(true);
                RadioButton btnRelive = (RadioButton) radioGroupRelive.findViewWithTag(String.valueOf(settings.relive));
                if (btnRelive != null) btnRelive.setChecked(true);
            }

            //如果当前任务存在状态，显示删除按钮
            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_CITAN);
            if (status != null &&
                    (status.status == 1 || status.status == 2))
            {
                contentView.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            }

            // 按颜色cs
            // 按状态cs 或者保存设置
            final Dialog dialog = DialogUtils.createViewDialog(mContext, 0, contentView, null, null, getString(R.string.sure), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    int colorId = radioGroupColor.getCheckedRadioButtonId();
                    int reliveId = radioGroupRelive.getCheckedRadioButtonId();
                    View colorView = contentView.findViewById(colorId);
                    int color = Integer.valueOf(String.valueOf(colorView.getTag()));
                    View reliveView = contentView.findViewById(reliveId);
                    int relive = Integer.valueOf(String.valueOf(reliveView.getTag()));

                    GameManager.getInst().setAutoTaskSettings(TASK_TYPE_CITAN, color, relive);
                }
            }, null, null);

            contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    deleteTask(TASK_TYPE_CITAN);
                    try
                    {
                        dialog.dismiss();
                    } catch (Exception e)
                    {
                    }
                }
            });
            dialog.show();
        }
    };
    private View.OnClickListener mOnAloneYunBiaoSettingsClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_settings_yunbiao, null);
            final RadioGroup radioGroupColor = (RadioGroup) contentView.findViewById(R.id.radio_group_color);
            final RadioGroup radioGroupRelive = (RadioGroup) contentView.findViewById(R.id.radio_group_relive);

            MobileAppSetAutoDoTask settings = GameManager.getInst().getTaskSettings(TASK_TYPE_YUNBIAO);
            if (settings != null)
            {
                RadioButton btnColor = (RadioButton) radioGroupColor.findViewWithTag(String.valueOf(settings.color));
                if (btnColor != null) btnColor.setChecked(true);
                RadioButton btnRelive = (RadioButton) radioGroupRelive.findViewWithTag(String.valueOf(settings.relive));
                if (btnRelive != null) btnRelive.setChecked(true);
            }

            // 按颜色cs
            // 按状态cs 或者保存设置
            final Dialog dialog = DialogUtils.createViewDialog(mContext, 0, contentView, null, null, getString(R.string.sure), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    int colorId = radioGroupColor.getCheckedRadioButtonId();
                    int reliveId = radioGroupRelive.getCheckedRadioButtonId();
                    View colorView = contentView.findViewById(colorId);
                    int color = Integer.valueOf(String.valueOf(colorView.getTag()));
                    View reliveView = contentView.findViewById(reliveId);
                    int relive = Integer.valueOf(String.valueOf(reliveView.getTag()));

                    GameManager.getInst().setAutoTaskSettings(TASK_TYPE_YUNBIAO, color, relive);
                }
            }, null, null);

            //如果当前任务存在状态，显示删除按钮
            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_YUNBIAO);
            if (status != null &&
                    (status.status == 1 || status.status == 2))
            {
                contentView.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            }

            contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    deleteTask(TASK_TYPE_YUNBIAO);
                    try
                    {
                        dialog.dismiss();
                    } catch (Exception e)
                    {
                    }
                }
            });
            dialog.show();
        }
    };

    /**
     * 单独刺探
     */
    private View.OnClickListener mOnAloneCiTanClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_CITAN);
            boolean isActive = status != null && status.status == 1;

            //如果在队伍中，退出队伍开始单独刺探，待确认
            if (!isActive && AccountManager.getInst().hasTeam() && AccountManager.getInst().getMyTeamId() != 0)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint),
                        getString(R.string.hint_leave_team_to_citan), getString(R.string.sure), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                GameManager.getInst().requestLeaveTeam();

                                showAloneTaskDialog(TASK_TYPE_CITAN, getString(R.string.alone_citan));
                            }
                        }, getString(R.string.cancel), null);
                dialog.show();
            } else
            {
                showAloneTaskDialog(TASK_TYPE_CITAN, getString(R.string.alone_citan));
            }
        }
    };

    /**
     * 队伍刺探，弹窗选择频道发送队伍消息
     */
    private View.OnClickListener mOnTeamCiTanClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showSendTeamMessageDialog(MSG_TEAM_CITAN);
        }
    };
    /**
     * 单独押镖
     */
    private View.OnClickListener mOnAloneYunBiaoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_YUNBIAO);
            boolean isActive = status != null && status.status == 1;

            //如果跟随队长，并且押镖任务不是当前的主动任务，则提示
            if (!isActive && AccountManager.getInst().isFollowTeamLeader())
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint),
                        getString(R.string.hint_cancel_follow_team_leader_to_yunbiao), getString(R.string.sure), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                GameManager.getInst().requestFollowLeader(0);
                                showAloneTaskDialog(TASK_TYPE_YUNBIAO, getString(R.string.alone_yunbiao));
                            }
                        }, getString(R.string.cancel), null);
                dialog.show();
            } else
            {
                showAloneTaskDialog(TASK_TYPE_YUNBIAO, getString(R.string.alone_yunbiao));
            }
        }
    };
    /**
     * 直接开始挖宝
     */
    private View.OnClickListener mOnWaBaoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (AccountManager.getInst().isPCOnline() == false)
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                dialog.show();
                return;
            }

            MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(TASK_TYPE_WABAO);
            boolean isActive = status != null && status.status == 1;

            // 选择去单挖宝，如果当前有跟随队长，取消跟随
            //如果跟随队长，并且挖宝任务不是当前的主动任务，则提示
            if (!isActive && AccountManager.getInst().isFollowTeamLeader())
            {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint),
                        getString(R.string.hint_cancel_follow_team_leader_to_wabao), getString(R.string.sure), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                GameManager.getInst().requestFollowLeader(0);
                                showAloneTaskDialog(TASK_TYPE_WABAO, getString(R.string.task_wabao_mojin));
                            }
                        }, getString(R.string.cancel), null);

                dialog.show();
            } else
            {
                showAloneTaskDialog(TASK_TYPE_WABAO, getString(R.string.task_wabao_mojin));
            }
        }
    };

    /**
     * 队伍押镖
     */
    private View.OnClickListener mOnTeamYunBiaoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showSendTeamMessageDialog(MSG_TEAM_YUNBIAO);
        }
    };

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
        }
    }

    public void setOnNotifActionBarListener(MainActivity.OnNotifActionBarListener onNotifActionBarListener)
    {
        this.onNotifActionBarListener = onNotifActionBarListener;
    }

    /**
     * 删除当前任务
     *
     * @param type
     */
    private void deleteTask(final int type)
    {
        if (AccountManager.getInst().isPCOnline() == false)
        {
            Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
            dialog.show();
            return;
        }

        Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), "确认删除任务？", getString(R.string.sure), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (ZTSocketManager.getInst().isDataReady())
                {
                    GameManager.getInst().startAutoDoTask(type, 3);
                }
            }
        }, getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * 显示一般任务的单独设置
     *
     * @param type  1: 押镖, 2: 刺探, 3: 挖宝
     * @param title
     */
    private void showAloneTaskDialog(final int type, String title)
    {
        if (AccountManager.getInst().isPCOnline() == false)
        {
            Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
            dialog.show();
            return;
        }

        MobileAppAutoDoTaskStatus status = GameManager.getInst().getTaskStatus(type);
        //挖宝，减半的情况只和当天次数有关
        int passion = 0;

        switch (type)
        {
            case TASK_TYPE_CITAN:
                passion = 6;
                break;
            case TASK_TYPE_YUNBIAO:
                passion = 15;
                break;
            case TASK_TYPE_WABAO:
                passion = 2;
                MobileAppTaskInfoMsg taskInfo = GameManager.getInst().getWaBaoMoJinTaskInfo();
                if (taskInfo != null && taskInfo.type == type &&
                        status != null && status.type == type)
                {
                    if (taskInfo.times >= 10)
                    {
                        passion = 1;
                    }
                }
                break;
        }

        // 继续之前的任务
        if (status != null && status.status == 2)
        {
            if (status.has_remove_passion_value == 1)
            {
                if (ZTSocketManager.getInst().isDataReady())
                {
                    GameManager.getInst().startAutoDoTask(type, 1);
                }
            } else
            {
                Dialog dialogContinue = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint),
                        getString(R.string.tip_task_continue_with_passion, passion), getString(R.string.sure), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (ZTSocketManager.getInst().isDataReady())
                                {
                                    GameManager.getInst().startAutoDoTask(type, 1);
                                }
                            }
                        }, getString(R.string.cancel), null);
                dialogContinue.show();
            }
        } else if (status != null && status.status == 1)
        {
            //暂停当前任务
            if (ZTSocketManager.getInst().isDataReady())
            {
                GameManager.getInst().startAutoDoTask(type, 2);
            }
        } else
        {
            //新开始一个任务
            Dialog dialog = DialogUtils.createSubMessageDialog(mContext, -1, getString(R.string.hint), "确定开始" + title + "？",
                    getString(R.string.tip_task_with_passion, passion), R.string.sure, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            //新开始一个任务
                            if (ZTSocketManager.getInst().isDataReady())
                            {
                                GameManager.getInst().startAutoDoTask(type, 1);
                            }
                        }
                    }, R.string.cancel, null);
            dialog.show();
        }
    }

    @OnClick({R.id.menu_my_team, R.id.menu_citan, R.id.menu_yunbiao, R.id.menu_country_history, R.id.menu_near_team
            , R.id.menu_sign, R.id.menu_gift, R.id.menu_oray_remote_game
            , com.quadania.zgas.R.id.tv_passion_help, R.id.tv_go_back
            , R.id.menu_drink, R.id.menu_yxt})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case com.quadania.zgas.R.id.tv_passion_help:
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.passion_value_help_desc), getString(R.string.sure), null, null, null);
                dialog.show();
                break;
            case R.id.menu_oray_remote_game:
                Intent intent = new Intent(getContext(), RemoteInputCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_sign:
                Intent intentSign = new Intent(getContext(), GameSignActivity.class);
                startActivity(intentSign);
                break;
            case R.id.menu_gift:
                startActivity(new Intent(mContext, LiBaoActivity.class));
                break;
            case R.id.menu_drink:
                if (AccountManager.getInst().isPCOnline() == false)
                {
                    dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                    dialog.show();
                    return;
                }
                startActivity(new Intent(mContext, DrinkActivity.class));
                break;
            case R.id.menu_yxt:
                if (AccountManager.getInst().isPCOnline() == false)
                {
                    dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
                    dialog.show();
                    return;
                }
                startActivity(new Intent(mContext, YXTActivity.class));
                break;
            case R.id.menu_near_team:
                Intent intent4 = new Intent(getContext(), NearTeamListActivity.class);
                startActivity(intent4);
                break;
            case R.id.menu_my_team:
                showMyTeamPop();
                break;
            case R.id.tv_go_back:
                onGoHomeClick();
                break;
            case R.id.menu_citan:
                onCiTanClick();
                break;
            case R.id.menu_yunbiao:
                onYunBiaoClick();
                break;
            case R.id.menu_country_history:
                Intent intent2 = new Intent(getContext(), WebActivity.class);
                intent2.setData(Uri.parse(genCountryHistoryUrl()));
                startActivity(intent2);
                break;
        }
    }

    private void onGoHomeClick()
    {
        if (AccountManager.getInst().isPCOnline() == false)
        {
            Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
            dialog.show();
            return;
        }

        Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint),
                getString(R.string.tip_task_goback_desc),
                getString(R.string.sure), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (ZTSocketManager.getInst().isDataReady())
                        {
                            GameManager.getInst().requestGoHome(1);
                        }
                    }
                }, getString(R.string.cancel), null);
        dialog.show();
    }

    private void onCiTanClick()
    {
        int visible = mMenuAloneCiTan.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mMenuAloneCiTan.setVisibility(visible);

        int limitLevel = mMenuTeamCiTan.getLimitLevel();
        long level = AccountManager.getInst().getUserLevel();
        if (level < limitLevel)
        {
            mMenuTeamCiTan.setVisibility(View.GONE);
        } else
        {
            mMenuTeamCiTan.setVisibility(visible);
        }
        if (visible == View.VISIBLE)
        {
            mMenuCiTan.mIvArrow.setImageResource(R.drawable.arrow_down);
        } else
        {
            mMenuCiTan.mIvArrow.setImageResource(R.drawable.arrow_right);
        }
    }

    private void onYunBiaoClick()
    {
        int visible = mMenuAloneYunBiao.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mMenuAloneYunBiao.setVisibility(visible);

        int limitLevel = mMenuTeamYunBiao.getLimitLevel();
        long level = AccountManager.getInst().getUserLevel();
        if (level < limitLevel)
        {
            mMenuTeamYunBiao.setVisibility(View.GONE);
        } else
        {
            mMenuTeamYunBiao.setVisibility(visible);
        }
        if (visible == View.VISIBLE)
        {
            mMenuYunBiao.mIvArrow.setImageResource(R.drawable.arrow_down);
        } else
        {
            mMenuYunBiao.mIvArrow.setImageResource(R.drawable.arrow_right);
        }
    }

    private void showMyTeamPop()
    {
        if (!AccountManager.getInst().hasTeam())
        {
            return;
        }
        if (mTeamMenuPopWindow == null)
        {
            mTeamMenuPopWindow = new MyTeamMenuPopWindow(getActivity(), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switch (v.getId())
                    {
                        case R.id.tv_chat:
                            Intent intent = new Intent(mContext, GroupChatDetailActivity.class);
                            intent.putExtra("id",
                                    new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Team, AccountManager.getInst().getMyTeamId()).mustGroupId);
                            startActivity(intent);
                            break;
                        case R.id.tv_follow_leader:
                            GameManager.getInst().requestFollowLeader(1);
                            break;
                        case R.id.tv_cancel_follow_leader:
                            GameManager.getInst().requestFollowLeader(0);
                            break;
                        case R.id.tv_leave:
                            Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, R.string.hint, R.string.tip_leave_team, R.string.sure, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    GameManager.getInst().requestLeaveTeam();
                                }
                            }, R.string.cancel, null);
                            dialog.show();
                            break;
                        default:
                            break;

                    }
                }
            });
        }
        mTeamMenuPopWindow.showAsDropDown(mMenuMyTeam.mTvTip, 0, 0);
    }

    private String genCountryHistoryUrl()
    {
        String[] ids = AccountManager.getInst().getSelectUserIds(mContext);
        StringBuilder sb = new StringBuilder();
        int zoneId = Integer.valueOf(ids[1]);
        String name = "";
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        if (userInfo != null && userInfo.entry != null)
        {
            name = userInfo.entry.getShowName();
        }
        String z = String.valueOf(StreamUtils.getUnsignedInt(zoneId));
        String c = String.valueOf(AccountManager.getInst().getUnsignedUserId());
        String a = ZTSocketManager.getInst().getAccount();
        String u = String.valueOf(StreamUtils.getUnsignedInt(AccountManager.getInst().getSelectUserAccId(mContext)));
        String r = HexUtils.toHexString(name.getBytes(Charset.forName("gbk")));
        String n = String.valueOf(AccountManager.getInst().getCountryId());
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        sb.append("z=").append(z).append("&c=").append(c).append("&a=").append(a).append("&u=").append(u).append("&r=").append(r).append("&n=").append(n).append("&t=").append(t);
        String s = Md5Util.strMD5(z + c + a + u + r + n + t + "SIGN_SALT_PLACEHOLDER");
        sb.append("&s=").append(s);
        return "http://gs.example/act/appgs/index.php?" + sb.toString();
    }

    private String encodeName()
    {
        String name;
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        if (userInfo == null)
        {
            name = " ";
        } else
        {
            MobileAppUserEntry entry = AccountManager.getInst().getUserInfo().entry;
            name = entry.getShowName() + StreamUtils.getUnsignedInt(entry.id) + "zt2";
            byte[] md5 = NDKUtil.md5String(name);

            name = HexUtils.encode(entry.getShowName()) +
                    new String(HexUtils.toHex(StreamUtils.subBytes(md5, 0, 10))).substring(0, 10);

        }
        return name;
    }

    /**
     * 队伍中的任务需要队长发出队伍消息
     * 显示任务请求
     *
     * @param msg (1. 押镖 2. 刺探
     */
    private void showSendTeamMessageDialog(final int msg)
    {
        if (AccountManager.getInst().isPCOnline() == false)
        {
            Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure), null, null, null);
            dialog.show();
            return;
        }

        int title = 0;
        if (msg == MSG_TEAM_CITAN)
        {
            title = R.string.team_citan;
            // 达到3次不能进行刺探
            int times = 0;
            if (GameManager.getInst().getCiTanTaskInfo() != null)
            {
                times = GameManager.getInst().getCiTanTaskInfo().times;
            }
            if (times == 3)
            {
                ToastUtil.show(R.string.tip_citan_times_done);
                return;
            }
        } else if (msg == MSG_TEAM_YUNBIAO)
        {
            title = R.string.team_yunbiao;
            // 达到2次不能进行押镖
            int times = 0;
            if (GameManager.getInst().getYunBiaoTaskInfo() != null)
            {
                times = GameManager.getInst().getYunBiaoTaskInfo().times;
            }
            if (times == 2)
            {
                ToastUtil.show(R.string.tip_yunbiao_times_done);
                return;
            }
        }
        if (title != 0)
        {
            final List<String> listName = new ArrayList<>();
            final List<Integer> listValue = new ArrayList<>();
            if (AccountManager.getInst().getUserInfo().sept != null
                    && AccountManager.getInst().getUserInfo().sept.id != 0)
            {
                listName.add("家族频道");
                listValue.add(5);
            }
            listName.add("国家频道");
            listValue.add(4);

            if (AccountManager.getInst().getUserInfo().union != null
                    && AccountManager.getInst().getUserInfo().union.id != 0)
            {
                listName.add("帮会频道");
                listValue.add(6);
            }
            DialogUtils.createRadioDialog(mContext, 0, getString(title), listName.toArray(new String[0]), 0, new ZTCallback<Integer>()
            {
                @Override
                public void call(Integer position)
                {
                    if (position < 0 || position >= listName.size())
                    {
                        return;
                    }

                    GameManager.getInst().sendTeamLink(listValue.get(position), msg);
                }
            }, getString(R.string.send_team_task_request), getString(R.string.cancel_send), null).show();
        }
    }

    // ##################### 组队信息 ########################

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyTeamEvent(MobileAppMyTeamRsp rsp)
    {
        updateMyTeam();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppTaskInfoMsgEvent(MobileAppTaskInfoMsg msg)
    {
        updateTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppTaskStatusMsgEvent(MobileAppAutoDoTaskStatus status)
    {
        updateTask();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MobileAppUserInfoEvent event)
    {
        if (event.userInfo == null || event.userInfo.entry == null)
        {
            return;
        }
        if (AccountManager.getInst().getSelectUserAccId(mContext) == event.userInfo.accid)
        {
            if (getActivity() != null)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateTask();
                    }
                });
            }
        }
    }

    /**
     * 醉酒状态：显示次数和剩余时间倒计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrinkInterface.MobileAppDrinkWineStatusMsg msg)
    {
        if (msg != null)
        {
            mMenuDrink.mTvSubTitle.setText(msg.getHasDrink() + "/" + msg.getMaxDrink());
            mCountDownTask.cancel(mMenuDrink.mTvTip);
            mMenuDrink.mTvTip.setVisibility(View.GONE);
            long time = msg.getCurrentTime() + msg.getLastTime() * 1000 - System.currentTimeMillis();
            if (time > 0)
            {
                mCountDownTask.until(mMenuDrink.mTvTip,
                        CountDownTask.elapsedRealtime() + time,
                        1000,
                        new CountDownTimers.OnCountDownListener()
                        {
                            @Override
                            public void onTick(View target, long millisUntilFinished)
                            {
                                if (target.getVisibility() == View.GONE)
                                {
                                    target.setVisibility(View.VISIBLE);
                                }
                                if (target instanceof TextView)
                                {
                                    ((TextView) target).setText(FormatUtil.secToTime((int) (millisUntilFinished / 1000)));
                                }
                            }

                            @Override
                            public void onFinish(View target)
                            {
                                target.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * MobileAppActivitySwitchesMsg	活动开关开启消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivitySwitchEvent(NewYearGreetingInterface.AppActivitySwitchesMsg msg)
    {
        //根据这个活动开关来进行活动的显示
        showMenuWithSwitch(4, mMenuDrink);
        showMenuWithSwitch(5, mMenuYXT);
    }

    private void showMenuWithSwitch(int activityId, View menu)
    {
        boolean isOpen = GameHelper.isZoneActivityOpen(activityId);
        menu.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * 我的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionEvent(DrinkInterface.MobileAppMyPositionMsg msg)
    {
        if (msg != null)
        {
            mMenuPosition.setVisibility(View.VISIBLE);
            mMenuPosition.mTvSubTitle.setText(CommonUtil.getGBKString(msg.getMapName()));
        } else
        {
            mMenuPosition.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYXTStatusMsgEvent(DrinkInterface.MobileAppYXTStatusMsg msg)
    {
        if (msg != null)
        {
            if (msg.getMaxKilled() == 0)
            {
                mMenuYXT.mTvTip.setText("");
            } else
            {
                mMenuYXT.mTvTip.setText(StreamUtils.getUnsignedInt(msg.getHasKilled()) + "/" + StreamUtils.getUnsignedInt(msg.getMaxKilled()));
            }
            mMenuYXT.mTvSubTitle.setText(msg.getHasUsed() + "/" + msg.getMaxUsed());
        }
    }
}
