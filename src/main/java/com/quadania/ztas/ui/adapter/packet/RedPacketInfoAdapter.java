/*
 * Renders one row per person who grabbed a red packet, showing the name, amount, grab time and a
 * marker for the luckiest grabber. The luckiest character id and the coin type are fixed at
 * construction and consulted for every row. The coin type decides how the amount is formatted, and
 * the id decides whether the marker shows.
 */
package com.quadania.ztas.ui.adapter.packet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;
import com.quadania.ztas.util.ui.FormatUtil;

import java.util.List;

public class RedPacketInfoAdapter extends MyBaseAdapter<RedBagProto.GrabbedPacketsInfo> {
    
    /**
     * Compared against each entry's getCharid(), and every entry with an equal id shows the
     * marker.
     */
    private int mLuckiestId;
    private RedBagProto.RedBagCoinType mCoinType;
    
    public RedPacketInfoAdapter(Context context, List<RedBagProto.GrabbedPacketsInfo> data, int luckiestId, RedBagProto.RedBagCoinType cointype) {
        super(context, data);
        
        mLuckiestId = luckiestId;
        mCoinType = cointype;
    }
    
    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_red_packet_info;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RedBagProto.GrabbedPacketsInfo info = getItem(position);
        
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
        ImageView ivLuckiest = (ImageView) holder.getView(R.id.iv_luckiest);
        
        tvName.setText(CommonUtil.getGBKString(info.getName()));
        
        // Money amounts go through FormatUtil.formatSilver, while ZT2Point amounts get the 点
        // suffix, so 50 becomes "50点". For any other coin type the amount text is not set here.
        if (mCoinType == RedBagProto.RedBagCoinType.RedBagCoinType_Money) {
            tvAmount.setText(FormatUtil.formatSilver(info.getMoney()));
        }
        
        else if (mCoinType == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point) {
            tvAmount.setText(info.getMoney() + "点");
        }
        
        boolean isLucky = info.getCharid() == mLuckiestId;
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not the marker shows.
        ivLuckiest.setVisibility(isLucky ? View.VISIBLE : View.INVISIBLE);
        
        tvTime.setText(FormatUtil.formatRedBagTime(info.getTimestamp()));
        
        return convertView;
    }
    
}
