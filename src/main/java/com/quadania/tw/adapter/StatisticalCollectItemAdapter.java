/*
 * Binds a list of StatisticalCollectModel rows to one shared row layout. An integer type code,
 * fixed at construction, decides which fields fill the name, subtitle, job title and count
 * columns, and which detail screen a row opens. getView inflates the layout once for each new view
 * and caches its child lookups in a ViewHolder stored as the view's tag. It then branches on
 * mType, and for some codes on mBehaviorType, to choose the column labels. Row clicks read a
 * string id kept as the tag of left_rl and start either the member detail or the terminal detail
 * activity. updateData swaps the list and asks the attached list view to redraw.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.attendance.terminal.MyTerminalDetailActivity;
import com.quadania.tw.model.StatisticalCollectModel;
import com.quadania.zgas.R;

import java.util.List;

public class StatisticalCollectItemAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;

    private List<StatisticalCollectModel> mListData;
    /**
     * Chooses the binding branch in getView: 1000, 1001, 1002, 1003 to 1006, 3 or 4. Any other
     * value skips binding, so the row keeps whatever content it was inflated or recycled with.
     */
    private int mType;
    /**
     * Only the value 4 is tested. In the 1001 and 1002 branches it switches the count labels
     * between two wordings, and any other value selects the second wording.
     */
    private int mBehaviorType;

    /**
     * Shows the default member icon while an avatar loads and when the URL is empty. It clears a
     * recycled ImageView before loading so a previous row's avatar does not flash, and caches
     * images in memory and on disk.
     */
    private final DisplayImageOptions options;

    public StatisticalCollectItemAdapter(Context context, List<StatisticalCollectModel> datas, int type, int behavio) {
        mContext = context;
        mListData = datas;
        mInflater = LayoutInflater.from(context);
        mType = type;
        mBehaviorType = behavio;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_member_icon)
                .showImageForEmptyUri(R.drawable.default_member_icon)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * A null list is accepted, because getCount then reports zero rows.
     */
    public void updateData(List<StatisticalCollectModel> datas) {
        mListData = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data has arrived.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Does no bounds or null check; callers pass positions below getCount().
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates only when no recycled view is offered. The holder is stored in the view's tag
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_statistical_collection, null);
            holder = new ViewHolder();
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.left_rl = (RelativeLayout) convertView.findViewById(R.id.left_rl);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.company_ll = (LinearLayout) convertView.findViewById(R.id.company_ll);
            holder.subcompany_tv = (TextView) convertView.findViewById(R.id.subcompany_tv);
            holder.office_tv = (TextView) convertView.findViewById(R.id.office_tv);
            holder.jobTitle_tv = (TextView) convertView.findViewById(R.id.jobTitle_tv);

            holder.num1_ll = (LinearLayout) convertView.findViewById(R.id.num1_ll);
            holder.num2_ll = (LinearLayout) convertView.findViewById(R.id.num2_ll);
            holder.num3_ll = (LinearLayout) convertView.findViewById(R.id.num3_ll);

            holder.num1_tv = (TextView) convertView.findViewById(R.id.num1_tv);
            holder.num1_desc_tv = (TextView) convertView.findViewById(R.id.num1_desc_tv);
            holder.num2_tv = (TextView) convertView.findViewById(R.id.num2_tv);
            holder.num2_desc_tv = (TextView) convertView.findViewById(R.id.num2_desc_tv);
            holder.num3_tv = (TextView) convertView.findViewById(R.id.num3_tv);
            holder.num3_desc_tv = (TextView) convertView.findViewById(R.id.num3_desc_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, and the view is returned as it was inflated or recycled.
        StatisticalCollectModel model = mListData.get(position);
        if (model != null) {

            // Terminal rows are tagged with the uuid, so a click opens the terminal detail screen.
            // The subtitle comes from the tree name, the first count column is hidden, and the
            // second column shows the patrol user count.
            if (mType == 1000) {
                holder.left_rl.setTag(model.getUuid());
                holder.left_rl.setOnClickListener(terminalOnclickLister);
                // Empty text is written as "" so a recycled row does not keep the previous row's
                // name.
                if (!TextUtils.isEmpty(model.getName())) {
                    holder.name_tv.setText(model.getName());
                } else {
                    holder.name_tv.setText("");
                }
                if (!TextUtils.isEmpty(model.getTreeName())) {
                    holder.subcompany_tv.setText(model.getTreeName());
                } else {
                    holder.subcompany_tv.setText("");
                }

                holder.office_tv.setVisibility(View.GONE);
                holder.num1_ll.setVisibility(View.GONE);

                holder.num2_ll.setVisibility(View.VISIBLE);
                holder.num2_desc_tv.setText("人数");
                // Appending "" turns the count into a String for setText.
                holder.num2_tv.setText(model.getPatrolUserNum() + "");
                holder.num3_tv.setText(model.getPatrolNum() + "");

            } else if (mType == 1001) {
                // Member rows show an avatar and are tagged with getId(), not getUserId(), before
                // the click opens the member detail screen. The first column shows the managed
                // terminal count.
                holder.user_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getAvatarUrl(), holder.user_img, options);

                holder.left_rl.setOnClickListener(myOnclickLister);
                holder.left_rl.setTag(model.getId());

                if (!TextUtils.isEmpty(model.getName())) {
                    holder.name_tv.setText(model.getName());
                } else {
                    holder.name_tv.setText("");
                }

                if (!TextUtils.isEmpty(model.getDepartment())) {
                    holder.subcompany_tv.setText(model.getDepartment());
                } else {
                    holder.subcompany_tv.setText("");
                }
                holder.jobTitle_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getJobTitle())) {
                    holder.jobTitle_tv.setText(model.getJobTitle());
                } else {
                    holder.jobTitle_tv.setText("");
                }

                holder.num1_ll.setVisibility(View.VISIBLE);
                holder.num2_ll.setVisibility(View.VISIBLE);

                holder.num1_desc_tv.setText("管理终端");
                holder.num1_tv.setText(model.getManageTerminalNum() + "");
                // With behavior 4 the second column takes the first label wording, and every other
                // behavior value takes the second.
                if (mBehaviorType == 4) {
                    holder.num2_desc_tv.setText("巡查终端");
                } else {
                    holder.num2_desc_tv.setText("拜访终端");
                }
                holder.num2_tv.setText(model.getTerminalNum() + "");

                holder.num3_tv.setText(model.getPatrolNum() + "");
            } else if (mType == 1002) {
                // Organisation rows show no avatar and set no click listener. When the name is
                // empty the name text is left untouched.
                holder.user_img.setVisibility(View.GONE);

                holder.office_tv.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(model.getCurentOrgName())) {
                    // Builds the row title from the organisation name and head count; for example,
                    // name "Sales" with empNum 12 gives "Sales(12人)".
                    holder.name_tv.setText(model.getCurentOrgName() + "(" + model.getEmpNum() + "人)");
                }

                // With no parent organisation the whole company line is hidden rather than left
                // blank.
                if (!TextUtils.isEmpty(model.getParentOrgName())) {
                    holder.subcompany_tv.setText(model.getParentOrgName());
                    holder.company_ll.setVisibility(View.VISIBLE);
                } else {
                    holder.company_ll.setVisibility(View.GONE);
                }

                holder.num1_ll.setVisibility(View.VISIBLE);
                holder.num2_ll.setVisibility(View.VISIBLE);

                // Both count labels depend on mBehaviorType. The first column holds the visited or
                // checked terminal count and the second holds the unvisited count.
                if (mBehaviorType == 4) {
                    holder.num1_desc_tv.setText("已查终端");
                } else {
                    holder.num1_desc_tv.setText("已拜访终端");
                }
                holder.num1_tv.setText(model.getPatrolTerminalNum() + "");
                if (mBehaviorType == 4) {
                    holder.num2_desc_tv.setText("未查终端");
                } else {
                    holder.num2_desc_tv.setText("未拜访终端");
                }
                holder.num2_tv.setText(model.getUnPatrolTerminalNum() + "");

                holder.num3_tv.setText(model.getPatrolNum() + "");
            } else if (mType == 1003 || mType == 1004 || mType == 1005 || mType == 1006) {
                // Codes 1003 to 1006 share one layout: user name, tree name and job title, with
                // the row tagged by getUserId(). Only the third count is written here, and the
                // first two columns keep whatever visibility they already had.
                holder.user_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getAvatarUrl(), holder.user_img, options);

                holder.left_rl.setOnClickListener(myOnclickLister);
                holder.left_rl.setTag(model.getUserId());

                if (!TextUtils.isEmpty(model.getUserName())) {
                    holder.name_tv.setText(model.getUserName());
                } else {
                    holder.name_tv.setText("");
                }

                if (!TextUtils.isEmpty(model.getTreeName())) {
                    holder.subcompany_tv.setText(model.getTreeName());
                } else {
                    holder.subcompany_tv.setText("");
                }
                holder.jobTitle_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getJobTitle())) {
                    holder.jobTitle_tv.setText(model.getJobTitle());
                } else {
                    holder.jobTitle_tv.setText("");
                }
                holder.num3_tv.setText(model.getPatrolNum() + "");
            } else if (mType == 4 || mType == 3) {
                // Types 3 and 4 use name and department like 1001 but tag the row with
                // getUserId(). The second column's label is chosen by mType itself (3 versus 4),
                // not by mBehaviorType.
                holder.user_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getAvatarUrl(), holder.user_img, options);

                holder.left_rl.setOnClickListener(myOnclickLister);
                holder.left_rl.setTag(model.getUserId());

                if (!TextUtils.isEmpty(model.getName())) {
                    holder.name_tv.setText(model.getName());
                } else {
                    holder.name_tv.setText("");
                }

                if (!TextUtils.isEmpty(model.getDepartment())) {
                    holder.subcompany_tv.setText(model.getDepartment());
                } else {
                    holder.subcompany_tv.setText("");
                }
                holder.jobTitle_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.getJobTitle())) {
                    holder.jobTitle_tv.setText(model.getJobTitle());
                } else {
                    holder.jobTitle_tv.setText("");
                }

                holder.num2_ll.setVisibility(View.VISIBLE);
                if (mType == 3) {
                    holder.num2_desc_tv.setText("拜访终端");
                } else {
                    holder.num2_desc_tv.setText("巡查终端");
                }
                holder.num2_tv.setText(model.getTerminalNum() + "");
                holder.num3_tv.setText(model.getPatrolNum() + "");
            }
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding only sets their values.
     */
    public static class ViewHolder {
        RelativeLayout left_rl;

        ImageView user_img;
        TextView name_tv;
        LinearLayout company_ll;
        TextView subcompany_tv;
        TextView office_tv;
        TextView jobTitle_tv;

        LinearLayout num1_ll;
        LinearLayout num2_ll;
        LinearLayout num3_ll;

        TextView num1_tv;
        TextView num1_desc_tv;
        TextView num2_tv;
        TextView num2_desc_tv;
        TextView num3_tv;
        TextView num3_desc_tv;
    }

    /**
     * Opens the member detail screen and passes the row's tag as the "id" extra. The tag is cast
     * to String, and a null or empty tag does nothing.
     */
    View.OnClickListener myOnclickLister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty((String) view.getTag())) {
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra("id", (String) view.getTag());
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Same flow as myOnclickLister, but it opens the terminal detail screen with the tagged uuid.
     */
    View.OnClickListener terminalOnclickLister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty((String) view.getTag())) {
                Intent intent = new Intent(mContext, MyTerminalDetailActivity.class);
                intent.putExtra("id", (String) view.getTag());
                mContext.startActivity(intent);
            }
        }
    };
}
