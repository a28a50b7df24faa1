/*
 * Shows a seven-day sign-in calendar and lets the user sign for the current day. onCreate binds
 * the views, draws any cached list from HawkUtil through the same handler used for live replies,
 * registers with EventBus and then asks the server for a fresh list, whose reply redraws the
 * screen. A list reply fills in gift names, highlights the next day to sign, greys out days
 * already signed and sets the button state. A sign reply greys out days up to the returned day and
 * disables the button. The button only sends the request; all screen updates arrive as main-thread
 * events.
 */
package com.quadania.ztas.ui.activity.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.ui.widget.game.SignItemView;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameSignActivity extends BaseActivity {

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(com.quadania.ztas.R.id.tv_action_sign) TextView mTvSign;

    @Bind({com.quadania.ztas.R.id.sign_item_1, com.quadania.ztas.R.id.sign_item_2, com.quadania.ztas.R.id.sign_item_3, com.quadania.ztas.R.id.sign_item_4, com.quadania.ztas.R.id.sign_item_5, com.quadania.ztas.R.id.sign_item_6, com.quadania.ztas.R.id.sign_item_7})
    List<SignItemView> mSignItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_sign);
        ButterKnife.bind(this);
        initView();
        // 先显示缓存数据
        loadData();
        // Registration comes after the cached draw because loadData calls onEvent directly, and
        // before initData so the subscriber is in place when the requested list comes back.
        EventBus.getDefault().register(this);
        initData();
    }

    private void loadData() {
        MobileAppInterface.AppSignListRsp data = HawkUtil.getAppSignList();
        // Only a non-empty cached list is drawn; with no cache the views keep their layout
        // defaults until the server replies.
        if(data != null && data.getItemsList() != null && data.getItemsList().size() > 0){
            onEvent(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        GameManager.getInst().requestSignGiftList();
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.chat_send_more_sign).autoCancel(this);
    }

    @OnClick(com.quadania.ztas.R.id.tv_action_sign)
    public void onSignClick(View v){
        GameManager.getInst().requestSign();
    }

    /**
     * Runs both from loadData with cached data and from EventBus on the main thread; a reply with
     * no items changes nothing on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobileAppInterface.AppSignListRsp rsp){
        if(rsp != null){
            if(rsp.getItemsCount() > 0){
                // 列出签到可领取的礼包列表
                  // step 1: 填充每天的礼包信息
                int maxDayToIterate = mSignItemList.size();
                int isSigned = rsp.getIsSigned(); // 当天已经是否签过到;
                for (MobileAppInterface.AppSignListRsp.Item appSignGiftData : rsp.getItemsList()){
                    if(appSignGiftData == null) continue;
                    // Days are 1-based. A day above the number of item views, such as day 8, is
                    // skipped. Day 0 or below passes this check and gives a negative index, which
                    // get rejects and the catch below logs.
                    if(appSignGiftData.getDay() <= maxDayToIterate){
                        try {
                            SignItemView signItemView = mSignItemList.get(appSignGiftData.getDay() - 1); // 1-7. index: 0-6;
                            signItemView.setGiftNameAndCount(CommonUtil.getGBKString(appSignGiftData.getObjName()), appSignGiftData.getObjNum());
                            // 如果当前显示的卡片还没签到,并且还是那天就显示高亮框.
                            if(isSigned == 0 && appSignGiftData.getDay() == rsp.getSignDay() + 1){
                                // Example: with signDay 2 and isSigned 0, days 1 and 2 are done,
                                // so only day 3 gets green text and the focus background. Once
                                // today is signed, no card is highlighted.
                                signItemView.mTvDay.setTextColor(getResources().getColor(com.quadania.ztas.R.color.btn_color_green));
                                signItemView.mGiftGroup.setBackgroundResource(com.quadania.ztas.R.drawable.bg_sign_item_focus);
                            }else{
                                signItemView.mTvDay.setTextColor(getResources().getColor(com.quadania.ztas.R.color.tw_cyan));
                                signItemView.mGiftGroup.setBackgroundResource(com.quadania.ztas.R.drawable.bg_sign_item);
                            }
                        }catch (Exception e){
                            LogUtil.exception(e);
                        }
                    }
                }
                // step 2: 把已经签过到的item置灰
                for (int i = 0; i < maxDayToIterate; i++) {
                    SignItemView signItemView = mSignItemList.get(i);
                    // signDay counts the days already signed. With signDay 3, the masks on indices
                    // 0 to 2 (days 1 to 3) show and the rest hide. This pass covers every view,
                    // including days missing from the list.
                    if(i < rsp.getSignDay()){
                        signItemView.mMask.setVisibility(View.VISIBLE);
                    }else{
                        signItemView.mMask.setVisibility(View.GONE);
                    }
                }
                  // step 3: 屏蔽签到按钮
                        // 已经签到则禁用按钮并显示"已签到"
                boolean canSign = (rsp.getIsSigned() == 1 ? false : true);
                // canSign is false only when isSigned is exactly 1; any other value leaves the
                // button enabled with the sign label.
                mTvSign.setEnabled(canSign);
                if(canSign){
                    mTvSign.setText(com.quadania.ztas.R.string.action_game_sign);
                }else{
                    mTvSign.setText(com.quadania.ztas.R.string.action_game_sign_done);
                }
            }
        }
    }

    /**
     * A ret of 1 only shows the repeat-sign toast. Any other ret clears every highlight and masks
     * the days up to rsp.getDay(); for example, day 4 masks indices 0 to 3. In both cases the
     * button ends up disabled with the done label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobileAppInterface.AppSignRsp rsp){
        if(rsp != null){
            if(rsp.getRet() == 1){ // 重复签到
                ToastUtil.show(com.quadania.ztas.R.string.game_sign_repeat);
            }else{
                // 本次是签到成功
                int maxDayToIterate = mSignItemList.size();
                for (int i = 0; i < maxDayToIterate; i++) {
                    SignItemView signItemView = mSignItemList.get(i);
                    signItemView.mTvDay.setTextColor(getResources().getColor(com.quadania.ztas.R.color.tw_cyan));
                    signItemView.mGiftGroup.setBackgroundResource(com.quadania.ztas.R.drawable.bg_sign_item);
                    if(i < rsp.getDay()){
                        signItemView.mMask.setVisibility(View.VISIBLE);
                    }else{
                        signItemView.mMask.setVisibility(View.GONE);
                    }
                }
            }
            mTvSign.setText(com.quadania.ztas.R.string.action_game_sign_done);
            mTvSign.setEnabled(false);
        }
    }
}
