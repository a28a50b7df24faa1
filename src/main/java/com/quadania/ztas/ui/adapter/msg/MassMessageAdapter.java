/*
 * Binds system message records into list rows that show a formatted time, the message text and an
 * optional colored marker. The constructor builds a fixed table of label-to-color pairs, and
 * getItemView scans that table for each row. A row gets a color only when its text starts with
 * "队长" and contains one of the labels; every other row hides the marker.
 */
package com.quadania.ztas.ui.adapter.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MassMessageAdapter extends MyBaseAdapter<SysMessageModel> {
    
    /**
     * Formats as year-month-day hour:minute, and this single instance is shared by every adapter
     * and row.
     */
    private final static SimpleDateFormat DETAIL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    /**
     * Pairs of label text and a hex color in the form Color.parseColor accepts, filled once in the
     * constructor and only read afterwards.
     */
    private List<String[]> mColorList;
    
    public MassMessageAdapter(Context context, List<SysMessageModel> data) {
        super(context, data);
        
        initColorMap();
    }
    
    private void initColorMap() {
        mColorList = new ArrayList<String[]>();
        mColorList.add(new String[] { "紫色镖车", "#9C27B0" });
        mColorList.add(new String[] { "绿色镖车", "#4CAF50" });
        mColorList.add(new String[] { "黄色镖车", "#F9A825" });
        mColorList.add(new String[] { "蓝色镖车", "#87CEFA" });
        mColorList.add(new String[] { "白色镖车", "#FFFFFF" });
    }
    
    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_zt_mass_message;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvTime = (TextView) holder.getView(R.id.tv_message_time);
        
        // the uuid holds the message time in milliseconds; hide the time if it can't be parsed
        try {
            long time = Long.valueOf(getItem(position).getUuid());
            tvTime.setText(DETAIL_DATE_FORMAT.format(time));
            tvTime.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            tvTime.setVisibility(View.GONE);
        }
        
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        String content = getItem(position).getContent();
        tvContent.setText(content);
        
        View colorView = holder.getView(R.id.view_color);
        
        // Records whether any table entry matched, so the marker can be hidden otherwise. The
        // check runs on every bind so that a reused row view does not keep an earlier row's
        // marker.
        boolean customColor = false;
        if (!TextUtils.isEmpty(content)) {
            // The loop does not stop at a match, so when the text contains several labels the last
            // matching entry in table order sets the color; text with both the first and third
            // labels ends up #F9A825.
            for (String[] info : mColorList) {
                if ((content.startsWith("队长") && content.contains(info[0]))) {
                    colorView.setBackgroundColor(Color.parseColor(info[1]));
                    colorView.setVisibility(View.VISIBLE);
                    
                    customColor = true;
                }
            }
        }
        
        if (!customColor) {
            colorView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
}
