/*
 * Lists terminal statistics rows from StatisticalCollectModel, with fromType, fixed at
 * construction, choosing between two bindings. Type 1001 shows the terminal name and hides the
 * staff column; 1002 shows the name plus a patrol user count. In both, a non-empty name becomes
 * clickable and tagged with a uuid that terminalOnclickLister sends as the "id" extra to
 * MyTerminalDetailActivity. Every non-null row shows its patrol count.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.tw.attendance.terminal.MyTerminalDetailActivity;
import com.quadania.tw.model.StatisticalCollectModel;
import com.quadania.zgas.R;

import java.util.List;

public class StatisticsTerminalAdapter extends BaseAdapter {

    private List<StatisticalCollectModel> modelList;
    private Context context;
    /**
     * Only 1001 and 1002 have branches; any other value only sets the patrol count.
     */
    private int fromType;

    public StatisticsTerminalAdapter(Context context, List<StatisticalCollectModel> modelList, int fromType) {
        this.modelList = modelList;
        this.context = context;
        this.fromType = fromType;
    }

    public void updateData(List<StatisticalCollectModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is reported as empty instead of failing.
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public StatisticalCollectModel getItem(int i) {

        return modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder itemHolder;

        if (view == null) {
            // Inflates only when no recycled view is offered, and keeps the looked-up children in
            // the tag-held holder.
            view = View.inflate(context, R.layout.list_item_statistics_termianl, null);
            itemHolder = new ViewHolder();

            itemHolder.lin_staff = view.findViewById(R.id.lin_staff);
            itemHolder.text_num = view.findViewById(R.id.text_num);
            itemHolder.text_name = view.findViewById(R.id.text_name);
            itemHolder.text_staff = view.findViewById(R.id.text_staff);

            view.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) view.getTag();
        }

        StatisticalCollectModel model = getItem(i);
        if (null != model) {
            if (fromType == 1001) {
                itemHolder.lin_staff.setVisibility(View.GONE);
                // An empty terminal name hides the name view, so the row has no click target. The
                // tag uses getTerminalUuid() here but getUuid() in the 1002 branch.
                if (!TextUtils.isEmpty(model.getTerminalName())) {
                    itemHolder.text_name.setText(model.getTerminalName());
                    itemHolder.text_name.setVisibility(View.VISIBLE);
                    itemHolder.text_name.setTag(model.getTerminalUuid());
                    itemHolder.text_name.setOnClickListener(terminalOnclickLister);
                } else {
                    itemHolder.text_name.setVisibility(View.GONE);
                }
            } else if (fromType == 1002) {
                itemHolder.lin_staff.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getName())) {
                    itemHolder.text_name.setText(model.getName());
                    itemHolder.text_name.setVisibility(View.VISIBLE);
                    itemHolder.text_name.setTag(model.getUuid());
                    itemHolder.text_name.setOnClickListener(terminalOnclickLister);
                } else {
                    itemHolder.text_name.setVisibility(View.GONE);
                }
                // Appending "" turns the staff count into text; this column is visible only for
                // type 1002.
                itemHolder.text_staff.setText(model.getPatrolUserNum() + "");
            }
            itemHolder.text_num.setText(model.getPatrolNum() + "");
        }
        return view;
    }

    class ViewHolder {
        LinearLayout lin_staff;
        TextView text_num;
        TextView text_name;
        TextView text_staff;
    }

    View.OnClickListener terminalOnclickLister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A null or empty tag starts no activity; otherwise the cast String is passed on as
            // the "id" extra.
            if (!TextUtils.isEmpty((String) view.getTag())) {
                Intent intent = new Intent(context, MyTerminalDetailActivity.class);
                intent.putExtra("id", (String) view.getTag());
                context.startActivity(intent);
            }
        }
    };
}
