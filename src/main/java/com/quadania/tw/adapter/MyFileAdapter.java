/*
 * Renders the rows of the two-level file tree kept by MyFileTreeMapAdapter. Group rows show only
 * their name. File rows show a selection mark, a type icon, the name, and a size-and-date line.
 * mTab picks the icon and mShowDelete turns the selection mark on. Both are read on each bind, so
 * after setShowDelete the caller must call notifyDataSetChanged to redraw the rows.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.FileSizeUtils;
import com.quadania.zgas.R;

/**
 * 我的文件列表（文件、语音、其他三页，tab 为 1、3、4）：分组行显示时间段，文件行显示名称、大小和时间；
 * 选择模式（setShowDelete(true)）下文件行前显示是否选中
 */
public class MyFileAdapter extends MyFileTreeMapAdapter<MyFileModel> {

    /**
     * Tab number from the constructor; only 3 changes behaviour, and it selects the audio icon.
     */
    private final int mTab;
    private boolean mShowDelete;

    public MyFileAdapter(ListView tree, Context context, int tab) throws IllegalArgumentException, IllegalAccessException {
        super(tree, context);
        this.mTab = tab;
    }

    public boolean isShowDelete() {
        return mShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        // Only stores the flag, so rows change on their next bind.
        this.mShowDelete = showDelete;
    }

    @Override
    public View getConvertView(MyFileModel node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder keeps the found child views on the row's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_my_file, parent, false);
            holder = new ViewHolder();
            holder.group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.file = convertView.findViewById(R.id.ll_file);
            holder.check = (ImageView) convertView.findViewById(R.id.img_check);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility of the group part and the file part, because a recycled
        // row may last have shown the other kind.
        if (isGroup(node)) {
            holder.group.setVisibility(View.VISIBLE);
            holder.file.setVisibility(View.GONE);
            holder.group.setText(node.getName());
            return convertView;
        }
        holder.group.setVisibility(View.GONE);
        holder.file.setVisibility(View.VISIBLE);
        holder.check.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        // The selection image is set even while the mark is hidden, so it is already correct when
        // selection mode turns on.
        holder.check.setImageResource(node.isSelect() ? R.drawable.photo_select_img : R.drawable.photo_unselect_img);
        holder.icon.setImageResource(mTab == 3 ? R.drawable.my_file_audio : R.drawable.my_file_doc);
        holder.name.setText(node.getName());
        // Size and date share one line, separated by two spaces; their text formats come from
        // FileSizeUtils and DateUtils.
        holder.info.setText(FileSizeUtils.getFormatFileSize(node.getFileSize()) + "  "
                + DateUtils.getFormatDateFromLong(node.getCreateDate()));
        return convertView;
    }

    static class ViewHolder {
        TextView group;
        View file;
        ImageView check;
        ImageView icon;
        TextView name;
        TextView info;
    }
}
