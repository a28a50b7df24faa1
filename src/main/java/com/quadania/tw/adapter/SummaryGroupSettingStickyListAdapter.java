/*
 * Feeds a sticky-header list of SummaryGroupModel rows, using each row's enable value as its
 * header id. The header text depends on whether enable is 1. Rows with enable 0 show an add
 * control, and a tap on them reports the row position to the registered OnActionAddClickListener.
 * Other rows show the right marker, plus a hint when flag is 0. updateData swaps in a new list and
 * refreshes.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.summary.SummaryGroupModel;
import com.quadania.zgas.R;

import java.util.List;

public class SummaryGroupSettingStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter  {
    private List<SummaryGroupModel> mMembers;
    private final Context mContext;

    public SummaryGroupSettingStickyListAdapter(Context context,List<SummaryGroupModel> list) {
        mContext = context;
        mMembers = list;
    }

    public void updateData(List<SummaryGroupModel> data) {
        mMembers = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero rows.
        return mMembers == null ? 0 : mMembers.size();
    }

    public SummaryGroupModel getItem(int position) {
        return mMembers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SummaryGroupModel mModel = mMembers.get(position);
        if (convertView == null) {
            //第一次创建view
            convertView = View.inflate(mContext, R.layout.list_item_summary_group_setting, null);
            //创建holder
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hint = (TextView) convertView.findViewById(R.id.hint);
            holder.actionRoot = convertView.findViewById(R.id.right_root);
            holder.add = convertView.findViewById(R.id.add);
            holder.right = convertView.findViewById(R.id.right);
            convertView.setTag(holder);
        } else {
            //从缓存中取出view
            holder = (ViewHolder) convertView.getTag();
        }
        // The position goes into the tag so the click handler reads it from the tapped view at
        // click time.
        holder.actionRoot.setTag(position);
        holder.name.setText(mModel.getName());
        // Hidden first on every bind so a recycled row never keeps it. Only rows with nonzero
        // enable and flag 0 show it again.
        holder.hint.setVisibility(View.GONE);
        if (mModel.getEnable() == 0) {
            //显示添加按钮
            holder.add.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
            //设置监听
            holder.actionRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set. The field is read at tap time, so
                    // a listener set after binding still receives them.
                    if(null!=onActionAddClickListener){
                        onActionAddClickListener.onClick((Integer) v.getTag());
                    }
                }
            });
        } else {
            //正常显示
            holder.add.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);
            // Removes the handler that a recycled enable-0 row may have left, so taps on these
            // rows are not reported.
            holder.actionRoot.setOnClickListener(null);
            //复用情况下按照明确的flag显示隐藏
            if(mModel.getFlag()==0){
                holder.hint.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHeaderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_view_header, null);
            holder = new ViewHeaderHolder();
            holder.sectionRoot = convertView.findViewById(R.id.section_root);
            holder.section = (TextView) convertView.findViewById(R.id.section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHeaderHolder) convertView.getTag();
        }
        // Enable 1 gets the flag_1 hint text. Any other value, including 0, gets the flag_0 hint.
        if(1==mMembers.get(position).getEnable()){
            holder.section.setText(R.string.summary_group_setting_flag_1_hint);
        }else {
            holder.section.setText(R.string.summary_group_setting_flag_0_hint);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // headers are grouped by the enable state
        return mMembers.get(position).getEnable();
    }

    public class ViewHolder {
        TextView name;
        TextView hint;
        View actionRoot;
        View add;
        View right;
    }

    public class ViewHeaderHolder {
        View sectionRoot;
        TextView section;
    }

    /**
     * Receives the position of an enable-0 row whose action area was tapped. It may be null.
     */
    OnActionAddClickListener onActionAddClickListener;

    public OnActionAddClickListener getOnActionAddClickListener() {
        return onActionAddClickListener;
    }

    public void setOnActionAddClickListener(OnActionAddClickListener onActionAddClickListener) {
        this.onActionAddClickListener = onActionAddClickListener;
    }

    public interface OnActionAddClickListener{
        void onClick(int position);
    }
}
