/*
 * Rows of a greeting history, each showing the sender's name with the content and a time. A date
 * header appears only on the first row of each date. getItemView decides the header by comparing
 * this item's formatted date with the previous item's, so rows with the same date are grouped only
 * when they are next to each other in the list.
 */
package com.quadania.ztas.ui.adapter.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;
import com.quadania.ztas.util.ui.FormatUtil;

import java.util.List;

/**
 * 祝福历史
 */
public class NewYearBlessHistoryAdapter extends MyBaseAdapter<NewYearGreetingInterface.AppSeptNewYearGreetingsListRsp.ContentInfo> {

    public NewYearBlessHistoryAdapter(Context context, List<NewYearGreetingInterface.AppSeptNewYearGreetingsListRsp.ContentInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_query_bless;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        NewYearGreetingInterface.AppSeptNewYearGreetingsListRsp.ContentInfo info = getItem(position);
        TextView tvDate =  holder.getView(R.id.tv_date);
        TextView tvContent =  holder.getView(R.id.tv_content);
        TextView tvTime =  holder.getView(R.id.tv_time);

        // The time field is read through getUnsignedInt and multiplied by 1000L to get
        // milliseconds for formatting. The long literal keeps the product in long arithmetic.
        String currentDate = FormatUtil.formatDate1(StreamUtils.getUnsignedInt(info.getTime()) * 1000L);
        String fromDate = null;
        // At position 0, fromDate stays null, so the first row always shows its date.
        if (position != 0) {
            try {
                fromDate = FormatUtil.formatDate1(StreamUtils.getUnsignedInt(getItem(position - 1).getTime()) * 1000L);
            } catch (Exception e) {
                // If reading the previous item fails, fromDate stays null and the header is shown.
                LogUtil.exception(e);
            }
        }
        if (!TextUtils.equals(currentDate, fromDate)) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(currentDate);
        } else {
            // GONE rather than INVISIBLE removes the header's space, so rows from the same day sit
            // directly together.
            tvDate.setVisibility(View.GONE);
        }

        tvContent.setText(mContext.getString(R.string.sept_new_year_greeting_record_content, CommonUtil.getGBKString(info.getName()), CommonUtil.getGBKString(info.getContent())));
        tvTime.setText(FormatUtil.formatTime1(StreamUtils.getUnsignedInt(info.getTime()) * 1000L));
        return convertView;
    }
}
