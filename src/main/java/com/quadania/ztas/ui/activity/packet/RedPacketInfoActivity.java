/*
 * Shows one red packet. onCreate or a new intent reads the packet id and type from the intent,
 * rejects ids that are not positive, and asks GameManager either to grab the packet (type 105, the
 * default) or to query it (106). The server reply comes back as an RspRedBagInfo event on the main
 * thread. Only a reply whose unique id matches the current one is used: it fills the list header
 * with the owner, the blessing, the totals and the current user's share, and fills the list with
 * the grabbed shares. Registering with EventBus before loadExtra sends the request means the
 * subscriber is already in place when the reply is posted.
 */
package com.quadania.ztas.ui.activity.packet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.packet.RedPacketInfoAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.FormatUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包信息
 */
public class RedPacketInfoActivity extends BaseActivity {
    /** 标识 */
    public static final String EXTRA_RED_BAG_UNIQUE_ID = "uniqueId";
    /** 标识 */
    public static final String EXTRA_RED_BAG_TYPE = "type";
    /** 红包信息来源 */
    private byte mType;
    /** 被头部包裹的ListView */
    @Bind(R.id.list_view)  ListView mListView;
    /** ListView的头部 */
    private View mListHeader;
    /** 标题栏 */
    @Bind(R.id.common_actionbar) HeaderLayout mHeader;
    /** 用户头像 */
    private ImageView mIvAvatar;
    /** 用户名 */
    private TextView mTvName;
    /** 祝福语 */
    private TextView mTvBlessWords;
    /** 总红包拆开状态 */
    private TextView mTvTotal;
    /** 钱 */
    private TextView mTvAmount;
    /** 拆完 */
    private ImageView mIvDone;
    /** 适配器 */
    private RedPacketInfoAdapter mAdapter;
    /** 唯一ID */
    private long mUniqueId;
    /** 红包信息 */
    private RedBagProto.RspRedBagInfo mRedBagInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView uses mHeader and mListView.
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_red_packet_info);
        ButterKnife.bind(this);
        initView();
        try {
            // If registration fails, the exception is only logged and the screen never receives
            // replies, so it stays blank.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        loadExtra(getIntent());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * A new intent reuses this screen for another packet. Replacing mUniqueId makes onEvent ignore
     * late replies for the previous packet.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadExtra(intent);
    }

    /** 加载附加消息 */
    private void loadExtra(Intent intent) {
        // A missing extra reads as -1, so an absent id and an id of zero or less both show the
        // toast and close the screen.
        mUniqueId = intent.getLongExtra(EXTRA_RED_BAG_UNIQUE_ID, -1);
        if (mUniqueId <= 0) {
            ToastUtil.show("不是有效红包");
            finish();
        } else {
            // The type defaults to 105, so an intent that carries only an id grabs the packet.
            mType = intent.getByteExtra(EXTRA_RED_BAG_TYPE, (byte) 105);
            loadData();
        }
    }

    /** 加载数据：105 抢红包，106 查询红包 */
    private void loadData() {
        // Any type other than 105 or 106 sends no request, and the header and list stay empty.
        if (mType == 105) {
            GameManager.getInst().requestGrabRedBag(mUniqueId);
        } else if (mType == 106) {
            GameManager.getInst().requestQueryRedBag(mUniqueId);
        }

    }

    /**
     * Overridden with an empty body, so the base class's status bar setup does not run for this
     * screen.
     */
    @Override protected void initStatusBar() {

    }

    /** 初始化视图  */
    private void initView() {
        mHeader.title("铁血龙魂红包")
                .autoCancel(this)
                .backgroundColor(com.quadania.ztas.R.color.bg_title_red_packet);
        // The header is inflated with no parent, and it is added at 174 before any adapter is set.
        // initListView only sets the adapter later, when a reply arrives.
        mListHeader = LayoutInflater.from(mContext).inflate(com.quadania.ztas.R.layout.list_header_red_packet_info, null);
        mIvAvatar = (ImageView) mListHeader.findViewById(com.quadania.ztas.R.id.iv_avatar);
        mTvName = (TextView) mListHeader.findViewById(com.quadania.ztas.R.id.tv_name);
        mTvBlessWords = (TextView) mListHeader.findViewById(com.quadania.ztas.R.id.tv_bless_words);
        mTvAmount = (TextView) mListHeader.findViewById(com.quadania.ztas.R.id.tv_amount);
        mIvDone = (ImageView) mListHeader.findViewById(com.quadania.ztas.R.id.iv_done);
        mTvTotal = (TextView) mListHeader.findViewById(com.quadania.ztas.R.id.tv_total);
        mListView.addHeaderView(mListHeader);
    }

    /** 初始化listview */
    private void initListView(RedBagProto.RspRedBagInfo redBagInfo) {
        List<RedBagProto.GrabbedPacketsInfo> grabbedPacketsInfos = new ArrayList<>();
        // Packets of type None or Private get an empty list; only other types list the grabbed
        // shares.
        if (redBagInfo.getPackettype() != RedBagProto.RedBagPacketType.RedBagPacketType_None
                && redBagInfo.getPackettype() != RedBagProto.RedBagPacketType.RedBagPacketType_Private) {
            // The shares are copied into an ArrayList because the message's own list cannot be
            // sorted in place.
            List<RedBagProto.GrabbedPacketsInfo> infos = new ArrayList<>(redBagInfo.getGrabbedpacketsList());
            Collections.sort(infos, new Comparator<RedBagProto.GrabbedPacketsInfo>() {
                @Override public int compare(RedBagProto.GrabbedPacketsInfo lhs, RedBagProto.GrabbedPacketsInfo rhs) {
                    // A null entry compares as equal, so it stays where the sort leaves it instead
                    // of throwing.
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    // The arguments are swapped, so the sort is by descending index; indexes 1, 3,
                    // 2 become 3, 2, 1.
                    return Long.compare(rhs.getIndex(), lhs.getIndex());
                }
            });
            grabbedPacketsInfos.addAll(infos);
        }
        // Each reply builds a new adapter, which replaces the one from any earlier reply.
        mAdapter = new RedPacketInfoAdapter(mContext, grabbedPacketsInfos, redBagInfo.getLuckiestid(), redBagInfo.getCointype());
        mListView.setAdapter(mAdapter);
    }

    /** 设置列表头 */
    private void initListHeader(RedBagProto.RspRedBagInfo redBagInfo) {
        mIvAvatar.setImageResource(MessageCenterBrige.getSexAvatar(redBagInfo.getOwnersex()));
        mTvName.setText(getString(com.quadania.ztas.R.string.red_bag_from_sb, CommonUtil.getGBKString(redBagInfo.getOwnername())));
        mTvBlessWords.setText(CommonUtil.getGBKString(redBagInfo.getBlesswords()));
        // Both views are hidden first, so a reply for a Private packet does not keep the badge or
        // the totals shown by an earlier reply.
        mIvDone.setVisibility(View.GONE);
        mTvTotal.setVisibility(View.GONE);
        int money = 0;
        if (redBagInfo.getPackettype() != RedBagProto.RedBagPacketType.RedBagPacketType_None
                && redBagInfo.getPackettype() != RedBagProto.RedBagPacketType.RedBagPacketType_Private) {
            // The "done" badge shows when the state is Empty or when no shares are left, even if
            // the state says otherwise.
            if (redBagInfo.getPacketstate() == RedBagProto.RedBagPacketState.RedBagStatePacket_Empty
                    || redBagInfo.getLeftcount() == 0) {
                mIvDone.setVisibility(View.VISIBLE);
            }
            mTvTotal.setVisibility(View.VISIBLE);
            if (redBagInfo.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_Money) {
                // The first value is the number of shares grabbed: a total count of 10 with 3 left
                // gives 7. It is followed by the total count and the formatted silver total.
                mTvTotal.setText(getString(com.quadania.ztas.R.string.red_bag_info_total_state, redBagInfo.getTotalcount() - redBagInfo.getLeftcount(),
                        redBagInfo.getTotalcount(), FormatUtil.formatSilver(redBagInfo.getTotalmoney())));
            } else if (redBagInfo.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point) {
                // For points, the total is shown as the raw number with the 点 suffix. A coin type
                // other than these two leaves the totals text unchanged.
                mTvTotal.setText(getString(com.quadania.ztas.R.string.red_bag_info_total_state, redBagInfo.getTotalcount() - redBagInfo.getLeftcount(),
                        redBagInfo.getTotalcount(), redBagInfo.getTotalmoney() + "点"));
            }
            List<RedBagProto.GrabbedPacketsInfo> grabbedPacketsInfos = redBagInfo.getGrabbedpacketsList();
            if (grabbedPacketsInfos != null && grabbedPacketsInfos.size() > 0) {
                // The first share whose char id matches the user is used. If the user has no
                // share, the amount stays 0.
                int charId = AccountManager.getInst().getUserId();
                for (RedBagProto.GrabbedPacketsInfo grabbedPacketsInfo : grabbedPacketsInfos) {
                    if (grabbedPacketsInfo.getCharid() == charId) {
                        money = grabbedPacketsInfo.getMoney();
                        break;
                    }
                }
            }
            mListView.setHeaderDividersEnabled(true);
        } else {
            // For None or Private packets the whole amount is shown as the user's amount, and the
            // header divider is turned off.
            money = redBagInfo.getTotalmoney();
            mListView.setHeaderDividersEnabled(false);
        }
        StringBuilder moneyBuild = new StringBuilder();
        // Any other coin type sets the amount text to an empty string.
        if (redBagInfo.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point) {
            moneyBuild.append("点数：").append(money).append("点");
        } else if (redBagInfo.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_Money) {
            moneyBuild.append("银子：").append(FormatUtil.formatSilver(money));
        }
        mTvAmount.setText(moneyBuild.toString());
    }

    @OnClick(com.quadania.ztas.R.id.tv_go_my_red_packet)
    public void onMyRedPacketClick(View view) {
        // Opens MyRedPacketActivity; this is reached through the binder's debounced click
        // listener.
        Intent intent = new Intent(mContext, MyRedPacketActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedBagProto.RspRedBagInfo redBagInfo) {
        // Replies for other packets are ignored, because every instance subscribes to the same
        // event type.
        if (redBagInfo.getUniqueid() == mUniqueId) {
            mRedBagInfo = redBagInfo;
            try {
                // The header is filled before the list. An exception while filling the header is
                // logged, and the list is then not updated for this reply.
                initListHeader(redBagInfo);
                initListView(redBagInfo);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }
}
