/*
 * Shows the user's red packet history in a received tab and a given tab, chosen with a radio group
 * inside the list header. loadData reads the checked tab. It asks GameManager for that tab's
 * records only while no response for it is cached, then redraws from whatever is cached. Responses
 * arrive as EventBus events on the main thread and are stored in mReceivedRecords or
 * mGivedRecords. They redraw the screen only when their tab is still checked. Nothing clears the
 * two caches, so each tab is requested at most once per activity instance, unless the first
 * request gets no reply.
 */
package com.quadania.ztas.ui.activity.packet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.MyRedBagRecord;
import com.quadania.ztas.ui.adapter.packet.MyRedBagAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.FormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRedPacketActivity extends BaseActivity {
    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(R.id.list_view)
    ListView mListView;
    private TextView mTvType;
    private ImageView mIvAvatar;
    private TextView mTvTotalMoney;
    private TextView mTvTotalZT2Point;
    private TextView mTvTotalCount;
    private RadioGroup mRadioGroup;
    private MyRedBagAdapter mAdapter;
    private TextView mTvBest;
    /**
     * Last received-records response, or null until its event arrives.
     */
    private RedBagProto.RspReceivedRedBagRecords mReceivedRecords;
    /**
     * Last given-records response, or null until its event arrives.
     */
    private RedBagProto.RspGivedRedBagRecords mGivedRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_my_red_packet);
        ButterKnife.bind(this);
        // initView must run first, because loadData and both event handlers read mRadioGroup,
        // which initListHeader creates.
        initView();
        try {
            // Registration comes before loadData, so a response to the request loadData sends
            // always has a subscriber.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    protected void initStatusBar() {
    }

    private void initView() {
        mHeader.title("铁血龙魂红包")
                .autoCancel(this)
                .backgroundColor(com.quadania.ztas.R.color.bg_title_red_packet);

        initListView();
    }

    private void initListView() {
        View headerView = LayoutInflater.from(mContext).inflate(com.quadania.ztas.R.layout.list_header_my_red_packet_history, null);
        // The header goes in before setAdapter; older Android versions reject addHeaderView after
        // an adapter is set.
        mListView.addHeaderView(headerView);
        initListHeader(headerView);
        mAdapter = new MyRedBagAdapter(mContext, null);
        mListView.setAdapter(mAdapter);
    }

    private void refreshData(RedBagProto.RedBagRecordsType type) {
        // Every field and the list are blanked first, so no figures from the other tab remain when
        // the chosen tab has nothing cached yet or the type is None.
        mTvTotalMoney.setText("");
        mTvTotalCount.setText("");
        mTvTotalZT2Point.setText("");
        mTvBest.setText("");
        mAdapter.setData(null);
        if (mReceivedRecords != null && type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Received) {
            mTvTotalMoney.setText(FormatUtil.formatSilver(mReceivedRecords.getTotalgrabbedMoney()));
            mTvTotalCount.setText(mReceivedRecords.getTotalgrabbedCounter() + "\n红包总数");
            mTvTotalZT2Point.setText(mReceivedRecords.getTotalgrabbedZt2Point() + "点");
            // The newline puts the label on a second line under the number.
            mTvBest.setText(mReceivedRecords.getTotalluckiestCounter() + "\n手气最佳");
            mTvBest.setVisibility(View.VISIBLE);
            try {
                initReceiveRecordList();
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        } else if (mGivedRecords != null && type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Gived) {
            mTvTotalMoney.setText(FormatUtil.formatSilver(mGivedRecords.getTotalgivedMoney()));
            mTvTotalCount.setText(mGivedRecords.getTotalgivedCounter() + "\n红包总数");
            mTvTotalZT2Point.setText(mGivedRecords.getTotalgivedZt2Point() + "点");
            mTvBest.setVisibility(View.GONE);
            try {
                initGivedRecordList();
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    /**
     * Assumes mGivedRecords is not null; refreshData calls this only after checking that.
     */
    private void initGivedRecordList() {
        if (mGivedRecords.getRecordsList() != null && mGivedRecords.getRecordsList().size() > 0) {
            // The records are copied into a new ArrayList so the list being sorted can be changed.
            List<RedBagProto.GivedRedBagRecord> list = new ArrayList<>(mGivedRecords.getRecordsList());
            // newest first
            Collections.sort(list, new Comparator<RedBagProto.GivedRedBagRecord>() {
                @Override
                public int compare(RedBagProto.GivedRedBagRecord lhs, RedBagProto.GivedRedBagRecord rhs) {
                    // A null record on either side compares as equal and keeps its place relative
                    // to the other.
                    if (lhs == null || rhs == null) return 0;
                    // Arguments are compared rhs against lhs, which gives descending order;
                    // timestamps 100 and 200 sort as 200, 100.
                    return Long.compare(StreamUtils.getUnsignedInt(rhs.getGivedtimestamp()), StreamUtils.getUnsignedInt(lhs.getGivedtimestamp()));
                }
            });
            List<MyRedBagRecord> l = new ArrayList<>();
            for (RedBagProto.GivedRedBagRecord record : list) {
                l.add(new MyRedBagRecord(record));
            }
            mAdapter.setData(l);
        } else {
            mAdapter.setData(null);
        }
    }

    /**
     * Assumes mReceivedRecords is not null; refreshData checks that before calling.
     */
    private void initReceiveRecordList() {
        if (mReceivedRecords.getRecordsList() != null && mReceivedRecords.getRecordsList().size() > 0) {
            List<RedBagProto.ReceivedRedBagRecord> list = new ArrayList<>(mReceivedRecords.getRecordsList());
            // newest first
            Collections.sort(list, new Comparator<RedBagProto.ReceivedRedBagRecord>() {
                @Override
                public int compare(RedBagProto.ReceivedRedBagRecord lhs, RedBagProto.ReceivedRedBagRecord rhs) {
                    if (lhs == null || rhs == null) return 0;
                    // Same descending order as the given list, using the grab time in place of the
                    // give time.
                    return Long.compare(StreamUtils.getUnsignedInt(rhs.getGrabbedtimestamp()), StreamUtils.getUnsignedInt(lhs.getGrabbedtimestamp()));
                }
            });
            List<MyRedBagRecord> l = new ArrayList<>();
            for (RedBagProto.ReceivedRedBagRecord record : list) {
                l.add(new MyRedBagRecord(record));
            }
            mAdapter.setData(l);
        } else {
            mAdapter.setData(null);
        }
    }

    private void initListHeader(View headerView) {
        mRadioGroup = (RadioGroup) headerView.findViewById(com.quadania.ztas.R.id.radio_group);
        mTvType = (TextView) headerView.findViewById(com.quadania.ztas.R.id.tv_type);
        mTvBest = (TextView) headerView.findViewById(com.quadania.ztas.R.id.tv_best);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The listener reads the checked ID from the group itself and does not use the id
                // argument.
                int checkedId = mRadioGroup.getCheckedRadioButtonId();
                try {
                    View rb = mRadioGroup.findViewById(checkedId);
                    // The tag of the checked button becomes the type label; a missing view or a
                    // tag that is not a String throws, and the catch below logs it.
                    mTvType.setText((String) rb.getTag());
                    if (checkedId == com.quadania.ztas.R.id.radio_receive) {
                        mTvBest.setVisibility(View.VISIBLE);
                    } else if (checkedId == com.quadania.ztas.R.id.radio_send) {
                        mTvBest.setVisibility(View.GONE);
                    }
                    // Jumps back to the top so the new tab's figures in the header are in view.
                    mListView.setSelection(0);
                    loadData();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        });
        mIvAvatar = (ImageView) headerView.findViewById(com.quadania.ztas.R.id.iv_avatar);
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        // No avatar is set while the user info or its entry is null.
        if (userInfo != null && userInfo.entry != null)
            mIvAvatar.setImageResource(MessageCenterBrige.getSexAvatar(userInfo.entry.sex));
        mTvTotalMoney = (TextView) headerView.findViewById(com.quadania.ztas.R.id.tv_total_money);
        mTvTotalZT2Point = (TextView) headerView.findViewById(com.quadania.ztas.R.id.tv_total_zt2_point);
        mTvTotalCount = (TextView) headerView.findViewById(com.quadania.ztas.R.id.tv_total_count);
    }

    private void loadData() {
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        // If neither button is checked, the type stays None, and refreshData only blanks the
        // screen.
        RedBagProto.RedBagRecordsType type1 = RedBagProto.RedBagRecordsType.RedBagRecordsType_None;
        if (checkedId == com.quadania.ztas.R.id.radio_receive) {
            type1 = RedBagProto.RedBagRecordsType.RedBagRecordsType_Received;
            if (mReceivedRecords == null)
                GameManager.getInst().requestRedBagRecords(type1);
        } else if (checkedId == com.quadania.ztas.R.id.radio_send) {
            type1 = RedBagProto.RedBagRecordsType.RedBagRecordsType_Gived;
            if (mGivedRecords == null)
                GameManager.getInst().requestRedBagRecords(type1);
        }
        // Runs even right after a request is sent, so the screen shows either the cached records
        // or blanks until the response event redraws it.
        refreshData(type1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedBagProto.RspReceivedRedBagRecords record) {
        // The response is stored even when the other tab is checked, so switching tabs later shows
        // it without a new request.
        mReceivedRecords = record;
        if (mRadioGroup.getCheckedRadioButtonId() == com.quadania.ztas.R.id.radio_receive)
            refreshData(RedBagProto.RedBagRecordsType.RedBagRecordsType_Received);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedBagProto.RspGivedRedBagRecords record) {
        mGivedRecords = record;
        if (mRadioGroup.getCheckedRadioButtonId() == com.quadania.ztas.R.id.radio_send)
            refreshData(RedBagProto.RedBagRecordsType.RedBagRecordsType_Gived);
    }
}
