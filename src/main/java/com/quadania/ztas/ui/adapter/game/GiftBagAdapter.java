/*
 * Rows of a gift bag list. Each row shows the item's name, an icon chosen from the signed-in
 * user's sex, and a claim button. Unclaimed rows tag their button with the item and share one
 * click listener, which passes the tagged item to the callback given to the constructor. Claimed
 * rows show a plain label with no listener.
 */
package com.quadania.ztas.ui.adapter.game;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.GiftInterface;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.util.List;

public class GiftBagAdapter extends MyBaseAdapter<GiftInterface.AppGiftBagListRsp.Item> {

    /**
     * May be null, in which case clicks do nothing.
     */
    private ZTCallback<GiftInterface.AppGiftBagListRsp.Item> mCallback;

    public GiftBagAdapter(Context context, List<GiftInterface.AppGiftBagListRsp.Item> list, ZTCallback<GiftInterface.AppGiftBagListRsp.Item> callback) {
        super(context, list);
        mCallback = callback;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_gift_bag;
    }

    /**
     * One listener serves every row. It reads the item back from the tag_bean tag and holds no
     * position, so a recycled row reports the item it shows now.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                GiftInterface.AppGiftBagListRsp.Item info = (GiftInterface.AppGiftBagListRsp.Item) v.getTag(R.id.tag_bean);
                if (mCallback != null) {
                    mCallback.call(info);
                }
            } catch (Exception e) {
                // A failed cast or a callback that throws is logged here and not passed on to the
                // UI thread.
                LogUtil.exception(e);
            }
        }
    };

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        GiftInterface.AppGiftBagListRsp.Item info = getItem(position);
        TextView tvTitle = holder.getView(R.id.tv_item_title);
        tvTitle.setText(CommonUtil.getGBKString(info.getObjName()));

        ImageView ivIcon = holder.getView(R.id.iv_icon);
        // 按性别显示图标
        MobileAppUserInfo info1 = AccountManager.getInst().getUserInfo();
        if (info1 != null && info1.entry != null) {
            int sex = info1.entry.sex;
            // An odd sex value picks the male icon and an even one, including 0, the female icon:
            // sex 1 gives male and sex 2 female. If no user info is loaded, the icon is not set
            // for this row.
            ivIcon.setImageResource(sex % 2 == 1 ? R.drawable.ic_gift_sex_male : R.drawable.ic_gift_sex_female);
        }
        TextView tvMenu = holder.getView(R.id.tv_menu);
        // Only hasGet equal to 1 counts as claimed. Any other value shows the claim button.
        if (info.getHasGet() == 1) {
            // 已经领取成功
            tvMenu.setBackgroundColor(Color.TRANSPARENT);
            tvMenu.setText("已领取");
            // The listener is cleared because the row view may be recycled from a claimable row
            // that still carries the old listener.
            tvMenu.setOnClickListener(null);
        } else {
            // 领取
            tvMenu.setBackgroundResource(R.drawable.bg_find_menu);
            tvMenu.setText("领取");
            tvMenu.setTag(R.id.tag_bean, info);
            tvMenu.setOnClickListener(mOnClickListener);
        }

        // Returns the passed-in view after its child views were filled in place.
        return convertView;
    }
}
