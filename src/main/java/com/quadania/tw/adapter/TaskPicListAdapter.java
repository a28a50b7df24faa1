/*
 * Grid adapter for a picture picker. Its list, owned by the caller, mixes picture paths with the
 * "plus" and "minus" markers. getView shows a button background for a marker or loads the picture.
 * In delete mode it also wires a delete button that removes its entry from the shared list,
 * redraws the grid and may post a message to the handler.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 发布页的图片九宫格：数据为图片路径，末尾的 "plus"、"minus" 是添加、删除按钮。删除状态下每张图显示删除按钮，
 * 删到只剩两个按钮时给 handler 发 0x1001
 */
public class TaskPicListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDataList;
    private final Handler mHandler;
    /**
     * Starts false, so delete buttons stay hidden until changeShowDelete is called.
     */
    private boolean showDelete;

    public TaskPicListAdapter(Context context, List<String> dataList, Handler handler) {
        mContext = context;
        mDataList = dataList;
        mHandler = handler;
    }

    /**
     * 切换删除状态；调用者自己 notifyDataSetChanged
     */
    public void changeShowDelete() {
        showDelete = !showDelete;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.avatar);
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
        // The reused member-item layout has its placeholder and name hidden, leaving only the
        // picture and the delete button.
        convertView.findViewById(R.id.avatar_holder).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.name)).setVisibility(View.GONE);
        String url = getItem(position);
        if ("plus".equals(url)) {
            // Clearing the drawable stops a picture loaded into a recycled cell from showing over
            // the button background.
            img.setImageDrawable(null);
            img.setBackgroundResource(R.drawable.group_detail_plus_normal2);
            delete.setVisibility(View.GONE);
        } else if ("minus".equals(url)) {
            img.setImageDrawable(null);
            img.setBackgroundResource(R.drawable.group_detail_minus_normal);
            delete.setVisibility(View.GONE);
        } else {
            // Resetting the background to 0 removes any plus or minus background left behind by a
            // recycled marker cell.
            img.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(url.contains("://") ? url : "file://" + url, img);
            delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            // The row position is stored on the button so the shared click code knows which entry
            // to remove.
            delete.setTag(position);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting to int selects remove by index rather than remove by object.
                    mDataList.remove((int) (Integer) v.getTag());
                    notifyDataSetChanged();
                    // A size of 2 means only the two markers remain, provided both are in the
                    // list.
                    if (mHandler != null && mDataList.size() == 2) {
                        mHandler.sendEmptyMessage(0x1001);
                    }
                }
            });
        }
        return convertView;
    }
}
