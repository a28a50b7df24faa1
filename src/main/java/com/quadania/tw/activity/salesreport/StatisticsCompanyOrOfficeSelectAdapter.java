/*
 * Feeds a list of TagItem rows, each showing the item's content, and shows a marker on the row
 * whose id equals the held selection. Callers swap the list with updateData and set or read the
 * selection. The marker is redrawn only when getView runs again.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.TagItem;
import com.quadania.zgas.R;

import java.util.List;

public class StatisticsCompanyOrOfficeSelectAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Replaced wholesale by updateData. A null list shows as zero rows.
     */
    private List<TagItem> mDatas;

    private TagItem selectModel;

    public StatisticsCompanyOrOfficeSelectAdapter(Context mContext, List<TagItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void updateData(List<TagItem> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }
    
    public TagItem getSelectModel() {
        return selectModel;
    }

    /**
     * Does not notify the list, so visible rows keep their old marker until something redraws
     * them, such as a call to updateData.
     */
    public void setSelectModel(TagItem selectModel) {
        this.selectModel = selectModel;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public TagItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_statistics_select, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.terminal_name_tv);
            holder.view_select = convertView.findViewById(R.id.terminal_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden first because a recycled row may still show the marker from the item it held
        // before.
        holder.view_select.setVisibility(View.GONE);
        TagItem mItem = getItem(position);
        holder.name.setText(mItem.content);
        // Matches by id rather than by object, so a selection taken from an older list still marks
        // the row with the same id. The selected model's id must be non-null.
        if (selectModel != null && selectModel.id.equals(mItem.id)) {
            holder.view_select.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    class ViewHolder {
        TextView name;
        View view_select;
    }
}
