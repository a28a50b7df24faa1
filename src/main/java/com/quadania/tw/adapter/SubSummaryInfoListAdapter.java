/*
 * Renders a timeline of SummaryDetailModel entries, showing the author, digest, time of day and
 * attachment count. A year header appears where an entry's year differs from the year of the one
 * before it. The first row is compared with the current time, so headers depend on the order of
 * adjacent entries in the list. Taps on a row's content area report the adapter position through
 * an OnContentClickListener registered with the setter; with no listener set, taps do nothing.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.tw.model.summary.SummaryDetailModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import java.util.List;

public class SubSummaryInfoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SummaryDetailModel> mDatas;
    private OnContentClickListener onContentClickListener;
    private String mType;

    public SubSummaryInfoListAdapter(Context context, List<SummaryDetailModel> datas, String type) {
        mContext = context;
        mDatas = datas;
        mType = type;
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public SummaryDetailModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_sub_summary_info, null);
            holder = new ViewHolder();
            holder.year = (TextView) convertView.findViewById(R.id.year);
            holder.yearRoot = convertView.findViewById(R.id.year_root);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.dot = (ImageView) convertView.findViewById(R.id.dot);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.attach = (TextView) convertView.findViewById(R.id.attach);
            holder.contentRoot = convertView.findViewById(R.id.content_root);
            holder.holdLine = convertView.findViewById(R.id.holder_line);
            holder.upLine = convertView.findViewById(R.id.upLine);

            // The listener is attached once per inflated view. It reads the position from
            // contentRoot's tag, which each bind rewrites, so a recycled view reports its current
            // row.
            holder.contentRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (null != onContentClickListener) {
                        onContentClickListener.onClick(pos);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SummaryDetailModel model = getItem(position);
        // This must be set on every bind; otherwise a recycled view would report the position of
        // the row it showed before.
        holder.contentRoot.setTag(position);
        holder.name.setText(model.getUserName());
        long createTime = model.getCreateTime();
        boolean showYear;
        // Example: if the first entry dates from an earlier year than now, it gets a header. A
        // second entry in the same year as the first gets none.
        if (position == 0) {
            showYear = !DateUtils.isSameYear(System.currentTimeMillis(), createTime);
        } else {
            SummaryDetailModel foreModel = getItem(position - 1);
            showYear = !DateUtils.isSameYear(foreModel.getCreateTime(), createTime);
        }

        if (showYear) {
            holder.yearRoot.setVisibility(View.VISIBLE);
            // Formats createTime with the pattern "y" for the header.
            holder.year.setText(TimeUtils.genDateFormatByFormatStr(createTime, "y"));
        } else {
            holder.yearRoot.setVisibility(View.GONE);
        }
        holder.content.setText(model.getDigest());
        String time = TimeUtils.genDateFormatByFormatStr(createTime, "HH:mm");
        holder.time.setText(time);

        int number = model.getAttachmentNumber();
        // A count of zero or less hides the attachment badge.
        if (number > 0) {
            holder.attach.setVisibility(View.VISIBLE);
            holder.attach.setText(model.getAttachmentNumber() + "");
        } else {
            holder.attach.setVisibility(View.GONE);
        }

        // The connecting line below a row is hidden only on the last row; with 3 rows, positions 0
        // and 1 show it and position 2 hides it.
        holder.holdLine.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

        // The upper line of the first row takes the tw_bg colour, and every later row takes
        // tw_light_gray.
        int i = position == 0 ? R.color.tw_bg : R.color.tw_light_gray;
        holder.upLine.setBackgroundResource(i);

        return convertView;
    }


    static class ViewHolder {
        TextView year;
        View yearRoot;
        TextView content;
        TextView name;
        TextView time;
        ImageView dot;
        TextView attach;
        View contentRoot;
        View holdLine;
        View upLine;
    }


    /**
     * Swaps in a new list, which may be null, and redraws; no copy is made here.
     */
    public void updateList(List<SummaryDetailModel> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public OnContentClickListener getOnContentClickListener() {
        return onContentClickListener;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    /**
     * Receives the adapter position of the tapped row, which the caller can pass to getItem.
     */
    public interface OnContentClickListener {
        void onClick(int i);
    }
}
