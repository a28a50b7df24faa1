/*
 * Shows the user's red packet records as list rows and opens the packet detail screen when a row
 * is tapped. getItemView copies four fields from the record into text views and attaches one
 * shared click listener to the row. That listener reads the record stored under the row's tag_bean
 * tag and passes its uniqueId to RedPacketInfoActivity.
 */
package com.quadania.ztas.ui.adapter.packet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.ztas.R;
import com.quadania.ztas.data.model.zs.MyRedBagRecord;
import com.quadania.ztas.ui.activity.packet.RedPacketInfoActivity;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.util.List;

public class MyRedBagAdapter extends MyBaseAdapter<MyRedBagRecord> {
    
    /**
     * One listener instance serves every row, so it tells rows apart only by the record stored
     * under R.id.tag_bean on the clicked view.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            try {
                MyRedBagRecord item = (MyRedBagRecord) v.getTag(R.id.tag_bean);
                
                Intent intent = new Intent(mContext, RedPacketInfoActivity.class);
                // The cast stores the extra as a byte, so the receiving screen must read it as a
                // byte extra to get the value back.
                intent.putExtra("type", (byte) 106);
                intent.putExtra("uniqueId", item.uniqueId);
                
                mContext.startActivity(intent);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    };
    
    public MyRedBagAdapter(Context context, List<MyRedBagRecord> data) {
        super(context, data);
        
    }
    
    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_my_red_packet;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        MyRedBagRecord item = getItem(position);
        
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvCount = (TextView) holder.getView(R.id.tv_count);
        
        tvName.setText(item.name);
        tvAmount.setText(item.amount);
        tvTime.setText(item.time);
        // The status string is shown in the view with the tv_count id.
        tvCount.setText(item.status);
        
        convertView.setOnClickListener(mOnItemClickListener);
        
        return convertView;
    }
    
}
