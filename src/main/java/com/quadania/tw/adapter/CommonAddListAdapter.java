/*
 * Binds CommonAddModel rows to list items with an icon, a title, a file size and a delete button.
 * The row list is the caller's own list object: updateData swaps the reference, and a delete
 * removes from it in place. Delete buttons appear only when both isCreateOrEdit and showDelete are
 * true. Both start false, so setIsCreateOrEdit(true) and one changeShowDelete call are needed
 * first.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.tw.model.CommonAddModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 附加项（文件、音频、位置、链接、文章...）列表。发布页（isCreateOrEdit）在删除状态下每项显示删除按钮，
 * 删完最后一项时给 handler 发 0x1001
 */
public class CommonAddListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CommonAddModel> mDataList;
    private final Handler mHandler;
    private boolean isCreateOrEdit;
    private boolean showDelete;

    public CommonAddListAdapter(Context context, List<CommonAddModel> dataList, Handler handler) {
        mContext = context;
        mDataList = dataList;
        mHandler = handler;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows change only on the next redraw or data
     * change.
     */
    public void setIsCreateOrEdit(boolean isCreateOrEdit) {
        this.isCreateOrEdit = isCreateOrEdit;
    }

    /**
     * Keeps the given list itself rather than a copy, so later deletes also shrink the caller's
     * list.
     */
    public void updateData(List<CommonAddModel> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 切换删除状态
     */
    public void changeShowDelete() {
        showDelete = !showDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public CommonAddModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_common_add, parent, false);
        }
        CommonAddModel model = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // An icon id of 0 means no icon. Clearing the drawable stops a recycled row from keeping
        // the previous row's image.
        if (model.getIconId() != 0) {
            icon.setImageResource(model.getIconId());
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getType() == 7
                ? model.getLocationName() : model.getTitle());
        ((TextView) convertView.findViewById(R.id.size)).setText(model.getFileSize());
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
        delete.setVisibility(isCreateOrEdit && showDelete ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, capturing this bind's position, so a recycled
        // view deletes the row it currently shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.remove(position);
                notifyDataSetChanged();
                // Sends the message only when the list has just become empty and a handler was
                // given. For example, deleting one of two items sends nothing; deleting the last
                // one sends 0x1001.
                if (mDataList.isEmpty() && mHandler != null) {
                    mHandler.sendEmptyMessage(0x1001);
                }
            }
        });
        return convertView;
    }
}
