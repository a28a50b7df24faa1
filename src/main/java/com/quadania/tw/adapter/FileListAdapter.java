/*
 * Lists folders and files for FileSelectActivity. Each row shows either a folder name, or a file
 * with its name, formatted size, selection state and type icon. Each file row asks the hosting
 * activity whether the file is selected, so the context given to the constructor must be that
 * activity. Icons are chosen from the file name's extension. Image files instead load a preview of
 * themselves from local storage through ImageLoader.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.activity.account.FileSelectActivity;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.zgas.R;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private List<MyFileModel> list;
    /**
     * Used only for image previews; ic_attach_unknow shows while loading, for an empty path and on
     * failure.
     */
    private final DisplayImageOptions options;

    public FileListAdapter(Context context, List<MyFileModel> list) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_attach_unknow)
                .showImageForEmptyUri(R.drawable.ic_attach_unknow)
                .showImageOnFail(R.drawable.ic_attach_unknow)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyFileModel getItem(int position) {
        // A null list yields null here, but getCount then returns 0, so getView is never asked for
        // rows.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
        	convertView = View.inflate(context, R.layout.list_item_file_view, null);
            viewHolder.lin_directory = (LinearLayout)convertView.findViewById(R.id.lin_directory);
            viewHolder.lin_file = (LinearLayout)convertView.findViewById(R.id.lin_file);
            viewHolder.text_directory_name = (TextView)convertView.findViewById(R.id.text_directory_name);
            viewHolder.text_file_name = (TextView)convertView.findViewById(R.id.text_file_name);
            viewHolder.text_file_desc = (TextView)convertView.findViewById(R.id.text_file_desc);
            viewHolder.image_icon = (ImageView)convertView.findViewById(R.id.image_icon);
            viewHolder.rbIsDelete = (RadioButton)convertView.findViewById(R.id.rbIsDelete);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        MyFileModel model = getItem(position);
        // Folder and file rows share one layout with two panels. Each bind shows exactly one
        // panel, so recycled views switch cleanly between kinds.
        if (model.isDirectory()) {
            viewHolder.lin_directory.setVisibility(View.VISIBLE);
            viewHolder.lin_file.setVisibility(View.GONE);
            viewHolder.text_directory_name.setText(model.getName());
        } else {
            viewHolder.lin_directory.setVisibility(View.GONE);
            viewHolder.lin_file.setVisibility(View.VISIBLE);
            viewHolder.text_file_name.setText(model.getName());
            // The size text is the file size formatted by CommonMethod.bytes2kb.
            String desc = CommonMethod.bytes2kb(model.getFileSize());
            viewHolder.text_file_desc.setText(desc);
            
            String title = model.getName();
            
            // The cast throws ClassCastException unless the context is a FileSelectActivity.
            // Selection state is kept in that activity, not in this adapter.
            if (((FileSelectActivity)context).isSelect(model)) {
                viewHolder.rbIsDelete.setChecked(true);
            } else {
            	viewHolder.rbIsDelete.setChecked(false);
            }

            // Suffix tests are case-sensitive and the first match wins, so "notes.TXT" falls
            // through to the unknown icon.
            if (title.endsWith(".pdf")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_pdf);
            } else if (title.endsWith(".ppt") || title.endsWith(".pptx")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_ppt);
            } else if (title.endsWith(".txt")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_txt);
            } else if (title.endsWith(".doc") || title.endsWith(".docx")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_word);
            } else if (title.endsWith(".xls") || title.endsWith(".xlsx")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_excel);
            } else if (title.endsWith(".spx") || title.endsWith(".mp3")
                    || title.endsWith(".acc")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_audio);
            } else if (title.endsWith(".png") || title.endsWith(".jpeg")
                    || title.endsWith(".jpg")) {
                ImageLoader.getInstance().displayImage(
                        "file://" + model.getImageUrl(), viewHolder.image_icon,
                        options);
            } else if (title.endsWith(".zip") || title.endsWith(".rar")) {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_zip);
            } else {
            	viewHolder.image_icon.setImageResource(R.drawable.ic_attach_unknow);
            }
        }
        return convertView;
    }
    
    class ViewHolder {
    	LinearLayout lin_directory;
    	LinearLayout lin_file;
        TextView text_directory_name;
        TextView text_file_name;
        TextView text_file_desc;
        ImageView image_icon;
        RadioButton rbIsDelete;
    }
}
