/*
 * A screen for composing a red packet. The user picks a coin type with the radio group, enters an
 * amount (plus a packet count in group mode) and optional blessing words, then commits. Intent
 * extras decide private or group mode before initView shapes the form. On creation the activity
 * registers with EventBus and asks GameManager for the balance; the RspQueryMoney reply is cached
 * and feeds both the remaining-balance text and the commit checks. Commit validates the amount,
 * confirms in a dialog and hands a built ReqGiveRedBag to GameManager; a ReqGiveRedBag event whose
 * packet type matches this screen then closes it.
 */
package com.quadania.ztas.ui.activity.packet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.protobuf.ByteString;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.RedBagProto.RedBagCoinType;
import com.braredex.chat.socket.Protocol.RedBagProto.RedBagPacketType;
import com.braredex.chat.socket.Protocol.RedBagProto.ReqGiveRedBag;
import com.braredex.chat.socket.Protocol.RedBagProto.RspQueryMoney;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige.GameGroupInfo;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.EnableStateUtil;
import com.quadania.ztas.util.ui.FormatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包预发页面
 */
public class PreSendRedPacketActivity extends BaseActivity {

    /**
     * These are the values expected under KEY_TYPE. Any value other than TYPE_PRIVATE is handled
     * as group mode throughout.
     */
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_GROUP = 2;

    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";

    @Bind(com.quadania.zgas.R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(R.id.rl_red_packet_count)
    View mRLCount;
    @Bind(R.id.edt_packet_count)
    EditText mEdtPacketCount;
    @Bind(R.id.edt_packet_amount)
    EditText mEdtPacketAmount;
    @Bind(R.id.edt_packet_comment)
    EditText mEdtBlessWords;
    @Bind(R.id.tv_hint_packet_count)
    TextView mTvPacketCount;
    @Bind(R.id.tv_hint_packet_amount)
    TextView mTvPacketAmount;
    @Bind(R.id.tv_commit)
    TextView mTvCommit;
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.radio_dianshu)
    RadioButton mRadioZT2Point;
    @Bind(R.id.tv_money_tip_r)
    TextView mTvMoneyTip;
    @Bind(R.id.tv_remain)
    TextView mTvRemain;
    @Bind(R.id.tv_total_amount)
    TextView mTvTotalAmount;
    @Bind(R.id.tv_go_my_red_packet)
    TextView mTvMyRedPacket;

    /** 1:单聊 2:群聊 */
    private int mType;
    // 单聊或群聊ID
    private String mTargetId;
    // 单聊时收红包的用户名
    private String mTargetName;
    /**
     * The latest balance reply, or null until one arrives. While it is null, the remaining text is
     * blank and commit applies only the range checks.
     */
    private RspQueryMoney mQueryMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_send_red_packet);
        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        // Extras must be loaded before initView, which branches on mType.
        loadExtra(getIntent());
        initView();

        // Registration comes before the balance request, so the RspQueryMoney reply can reach
        // onEvent.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e) {
            LogUtil.exception(e);
        }
        GameManager.getInst().reqQueryMoney();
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
        // do nothing
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the mode and target fields are replaced here; the form keeps the shape initView
        // gave it.
        loadExtra(intent);
    }

    private void loadExtra(Intent intent) {
        // If the extra is absent the screen defaults to private mode; the id and name are null
        // when missing.
        mType = intent.getIntExtra(KEY_TYPE, TYPE_PRIVATE);
        mTargetId = intent.getStringExtra(KEY_ID);
        mTargetName = intent.getStringExtra(KEY_NAME);
    }

    private void initView() {
        mHeader.title("发红包").autoCancel(this).backgroundColor(R.color.bg_title_red_packet);
        // A private packet always goes to one person, so the count row is hidden and only the
        // amount field is passed to EnableStateUtil.proxy with the commit button.
        if(mType == TYPE_PRIVATE) {
            mRLCount.setVisibility(View.GONE);
            EnableStateUtil.proxy(mTvCommit, mEdtPacketAmount);
            mEdtPacketAmount.requestFocus();
        } else {
            EnableStateUtil.proxy(mTvCommit, mEdtPacketAmount, mEdtPacketCount);
            mEdtPacketCount.requestFocus();
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    int id = mRadioGroup.getCheckedRadioButtonId();
                    View rbCheck = mRadioGroup.findViewById(id);
                    // Each radio button carries its unit hint as a String tag, which becomes the
                    // money tip text.
                    String hint = (String) rbCheck.getTag();
                    mTvMoneyTip.setText(hint);
                    // The amount is cleared because the same number means liang of silver in one
                    // mode and points in the other.
                    mEdtPacketAmount.setText("");
                    refreshRemind();
                    refreshTotalAmount();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        });
        mTvMyRedPacket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
    /**
     * 剩余数的刷新
     */
    private void refreshRemind() {
        try {
            // If the checked id is neither option, the text is left unchanged.
            int id = mRadioGroup.getCheckedRadioButtonId();
            if(mQueryMoney != null) {
                if(id == R.id.radio_dianshu) {
                    // getUnsignedInt reads the 32-bit balance as unsigned into a long, so a raw
                    // value with the top bit set shows as a large positive count rather than a
                    // negative one.
                    mTvRemain.setText("剩余点数：" + (StreamUtils.getUnsignedInt(mQueryMoney.getZt2Point())) + "点");
                } else if (id == R.id.radio_yinzi) {
                    mTvRemain.setText("剩余银子：" + FormatUtil.formatSilverWen(StreamUtils.getUnsignedInt(mQueryMoney.getMoney())));
                }
            } else {
                mTvRemain.setText("");
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }
    /**
     * 全部红包总额的刷新
     */
    private void refreshTotalAmount() {
        String strAmount = mEdtPacketAmount.getText().toString();
        int amount = 0;
        if(!TextUtils.isEmpty(strAmount)) {
            try {
                // Empty or unparsable text leaves amount at 0: "abc", or "3000000000" (beyond int
                // range), both show a total of 0.
                amount = Integer.valueOf(strAmount);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        int id = mRadioGroup.getCheckedRadioButtonId();
        if(id == R.id.radio_dianshu) {
            mTvTotalAmount.setText("点数：" + amount + "元");
        } else if(id == R.id.radio_yinzi) {
            mTvTotalAmount.setText("银子：" + FormatUtil.formatSilver(amount));
        }
    }

    @OnTextChanged({R.id.edt_packet_count, R.id.edt_packet_amount})
    public void afterTextChanged(Editable s) {
        // Both fields are read whichever one changed, so each hint label shows exactly when its
        // own field is empty.
        String count = mEdtPacketCount.getText().toString();
        String amount = mEdtPacketAmount.getText().toString();
        if(TextUtils.isEmpty(count)) {
            EnableStateUtil.setViewVisible(mTvPacketCount, View.VISIBLE);
        } else {
            EnableStateUtil.setViewVisible(mTvPacketCount, View.GONE);
        }
        if(TextUtils.isEmpty(amount)) {
            EnableStateUtil.setViewVisible(mTvPacketAmount, View.VISIBLE);
        } else {
            EnableStateUtil.setViewVisible(mTvPacketAmount, View.GONE);
        }
        refreshTotalAmount();
    }

    @OnClick(R.id.tv_go_my_red_packet)
    public void onMyRedPacketClick(View v) {
        Intent intent = new Intent(mContext, MyRedPacketActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_commit)
    public void onCommitClick(View v) {

        try {
            // The checks run in order (minimum, maximum, then balance), and only the first failure
            // is reported. For example, with points checked, 0 gives the at-least-1 tip, and 5001
            // is over the limit whatever the balance.
            int amount = Integer.valueOf(mEdtPacketAmount.getText().toString());
            int minAmount = 100;// 默认最小为100银子
            int maxAmount = 1000000;// 默认最大为1000000银子
            // 如果是点数，最小为1
            if (mRadioZT2Point.isChecked()) {
                maxAmount = 5000;// 最大不能超过5000
                minAmount = 1;
            }
            String tip = null;
            if(amount < minAmount) {
                if(mRadioZT2Point.isChecked()) {
                    tip = "发送该红包至少需要1元点数";
                } else {
                    tip = "发送该红包至少需要100两银子";
                }
            } else if(amount > maxAmount) {
                tip = "红包金额超出上限";
            } else if(mQueryMoney != null) {
                long money = StreamUtils.getUnsignedInt(mQueryMoney.getMoney());
                long zt2point = StreamUtils.getUnsignedInt(mQueryMoney.getZt2Point());
                if(mRadioZT2Point.isChecked()) {
                    if(amount > zt2point) {
                        tip = "您的剩余点数不够";
                    }
                } else {
                    // The amount is typed in liang, the silver balance money is in wen (100 to a
                    // liang): the balance is compared in liang; zt2point is the point balance.
                    if(amount > money / FormatUtil.WEN_OF_LIANG) {
                        tip = "您的剩余银子不够";
                    }
                }
            }
            if(!TextUtils.isEmpty(tip)) {
                Dialog dialog = DialogUtils.createNormalDialog(mContext, -1,
                        getString(R.string.hint),
                        tip,
                        getString(R.string.sure),
                        null, null, null);
                dialog.show();
                // Returning here keeps the confirmation dialog from opening after a failed check.
                return;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        // The request is sent only from the positive button, and any failure while building or
        // sending it is logged inside the listener.
        DialogUtils.createNormalDialog(mContext, -1,
                getString(R.string.hint),
                "确认发送红包？",
                getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            sendGiveRedBagReq();
                        } catch (Exception e) {
                            LogUtil.exception(e);
                        }
                    }
                }, getString(R.string.cancel), null)
        .show();
    }

    /**
     * Parsing can throw NumberFormatException, and copyFrom with a charset name can throw
     * UnsupportedEncodingException; the confirm listener catches both.
     */
    private void sendGiveRedBagReq() throws Exception {
        ReqGiveRedBag.Builder builder = ReqGiveRedBag.newBuilder();
        if(mType == TYPE_PRIVATE) {
            builder.setPackettype(RedBagPacketType.RedBagPacketType_Private);
            // In private mode the target id must be a decimal integer string, and the name must be
            // non-null for the GBK encoding.
            builder.setToid(Integer.valueOf(mTargetId));
            builder.setToname(ByteString.copyFrom(mTargetName, "gbk"));
            // Private mode always sends exactly one packet, regardless of the hidden count field.
            builder.setPacketcount(1);
        } else {// 公会
            // The group type is derived from the id's channel; the same derivation in onEvent must
            // stay in step with this one, or the screen will not close.
            GameGroupInfo groupInfo = new GameGroupInfo(mTargetId);
            if(groupInfo.channel == 5) {
                builder.setPackettype(RedBagPacketType.RedBagPacketType_Sept);
            }
            int packetCount = Integer.valueOf(mEdtPacketCount.getText().toString());
            builder.setPacketcount(packetCount);
        }

        if(mRadioZT2Point.isChecked()) {
            builder.setCointype(RedBagCoinType.RedBagCoinType_ZT2Point);
        } else {
            builder.setCointype(RedBagCoinType.RedBagCoinType_Money);
        }
        // The amount is sent as typed, in liang or points, without converting to wen.
        int amount = Integer.valueOf(mEdtPacketAmount.getText().toString());
        builder.setPacketmoney(amount);

        String blessWords = mEdtBlessWords.getText().toString();
        // Empty blessing words are replaced by the default string resource before encoding.
        if(TextUtils.isEmpty(blessWords)) {
            blessWords = getString(R.string.default_red_bag_bless_words);
        }
        builder.setBlesswords(ByteString.copyFrom(blessWords, "gbk"));
        ReqGiveRedBag req = builder.build();
        GameManager.getInst().requestGiveRedBag(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReqGiveRedBag req) {
        try {
            RedBagPacketType packetType = RedBagPacketType.RedBagPacketType_Private;
            if(mType != TYPE_PRIVATE) {// 公会
                GameGroupInfo groupInfo = new GameGroupInfo(mTargetId);
                if(groupInfo.channel == 5) {
                    packetType = RedBagPacketType.RedBagPacketType_Sept;
                }
            }
            // Only a request of this screen's own packet type closes it; a request of another type
            // leaves the screen open.
            if(packetType == req.getPackettype()) {
                finish();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RspQueryMoney rsp) {
        // Only the remaining text is refreshed, because the total depends on the typed amount and
        // not on the balance.
        this.mQueryMoney = rsp;
        refreshRemind();
    }
}
