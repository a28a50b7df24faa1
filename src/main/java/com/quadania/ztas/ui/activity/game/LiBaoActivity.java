/*
 * Lists gift bags and lets the user claim them. onCreate sets up an empty GiftBagAdapter whose
 * item callback opens a confirm dialog, registers with EventBus and requests the list; the list
 * reply fills the adapter. Confirming the dialog sends a claim for the item's type, but only once
 * the socket reports its data ready. The claim reply either shows a repeat toast, or posts a
 * notice and marks the matching item as claimed in place. Either way the list is requested again,
 * so the server's state replaces the local one.
 */
package com.quadania.ztas.ui.activity.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.GiftInterface;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.game.GiftBagAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.ToastUtil;

import java.nio.charset.Charset;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiBaoActivity extends BaseActivity {
    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(R.id.list_view)
    ListView mListView;

    private GiftBagAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_libao);
        ButterKnife.bind(this);
        initView();
        // An exception from registering is logged instead of ending onCreate, so the list request
        // below is still sent.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        GameManager.getInst().requestGiftBagList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister failures are logged so they cannot break the destroy path.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void initView() {
        mHeader.title("礼包").autoCancel(this);
        // The adapter starts with null data, and the first list reply fills it. Its callback
        // receives the tapped item and routes it to the claim dialog.
        mAdapter = new GiftBagAdapter(mContext, null, new ZTCallback<GiftInterface.AppGiftBagListRsp.Item>() {
            @Override
            public void call(GiftInterface.AppGiftBagListRsp.Item o) {
                onGetOnlineGiftClick(o);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void onGetOnlineGiftClick(final GiftInterface.AppGiftBagListRsp.Item o) {
        Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(com.quadania.ztas.R.string.hint), "确定领取铁血龙魂助手专属奖励？",
                getString(com.quadania.ztas.R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the socket data is not ready, confirming sends nothing and shows
                        // nothing, and the user has to tap again.
                        if (ZTSocketManager.getInst().isDataReady()) {
                            GameManager.getInst().requestGetGiftBag(o.getType());
                        }
                    }
                }, getString(com.quadania.ztas.R.string.cancel), null);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftInterface.AppGiftBagListRsp data) {
        if (mAdapter != null) {
            mAdapter.setData(data.getItemsList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftInterface.AppGiftbagGetRsp data) {
        // A ret of 1 shows the repeat toast and changes no item; any other value is handled as a
        // success.
        if (data.getRet() == 1) {
            ToastUtil.show(com.quadania.ztas.R.string.game_get_giftbag_repeat);
        } else {
            if (mAdapter != null) {
                try {
                    MobileAppMessageBox msg = new MobileAppMessageBox();
                    msg.type = 2;
                    // The notice text is encoded in GBK and handed to the socket callback's
                    // onMessageBoxMsg, so it goes through the same handler as a received message
                    // box.
                    msg.msg = "专属礼包领取成功，请前往游戏内邮箱中领取".getBytes(Charset.forName("gbk"));
                    ZTSocketManager.getInst().getSocketCallback().onMessageBoxMsg(msg);

                    final List<GiftInterface.AppGiftBagListRsp.Item> sourceData = mAdapter.getData();
                    // 把领取成功的礼包标记为已领取
                    int index = -1;
                    // Takes the first item whose type matches the reply. If none matches, index
                    // stays -1 and the list is left unchanged.
                    for (int i = 0, size = sourceData.size(); i < size; i++) {
                        GiftInterface.AppGiftBagListRsp.Item ite = sourceData.get(i);
                        if (ite.getType() == data.getType()) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        // The item is rebuilt with hasGet set to 1, not modified in place.
                        // Removing it and adding the copy at the same index keeps its position in
                        // the list.
                        GiftInterface.AppGiftBagListRsp.Item tmp = GiftInterface.AppGiftBagListRsp.Item.newBuilder(sourceData.get(index)).setHasGet(1).build();
                        sourceData.remove(index);
                        sourceData.add(index, tmp);
                        mAdapter.setData(sourceData);
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        }
        // Sent after every claim reply, so the local mark shows at once and is then replaced by
        // the server's list.
        GameManager.getInst().requestGiftBagList();
    }
}
