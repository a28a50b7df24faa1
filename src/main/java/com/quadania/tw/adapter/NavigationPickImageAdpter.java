/*
 * Shows groups of strings as rows, one row per key in keyList, labelled with
 * StringUtils.lastSubString of the key and the size of that key's list in mapList. Callers fill
 * both collections through the live references from getKeyList and getMapList, and row order
 * follows keyList. A row whose label cannot be built is hidden, not dropped.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavigationPickImageAdpter extends BaseAdapter {
    private Context mContext;
    private final DisplayImageOptions options;
    /**
     * Gives the row order and count; each key is looked up in mapList when its row is bound.
     */
    private ArrayList<String> keyList=new ArrayList<String>();
    private Map<String,ArrayList<String>> mapList =new HashMap<String,ArrayList<String>>();
    private int width;

    public NavigationPickImageAdpter(Context mContext) {
        this.mContext = mContext;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo).cacheInMemory(true).considerExifParams(true)
                .cacheOnDisk(true).build();
        // A quarter of the device width after subtracting 5dp. For example, on a 1080 px screen
        // where dip2px gives 15, (1080 - 15) / 4 = 266 after integer division.
        width = (PxUtils.getDeviceWidth()-PxUtils.dip2px(mContext,5.0F))/4;
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public ArrayList<String> getItem(int position) {
        String key = keyList.get(position);
        // Returns null when the key has no entry in mapList.
        return mapList.get(key);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold =null;
        if(convertView==null){
            viewHold=new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_navigation_pick_image_adpter_layout, null);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        try {
            // Reset to visible because a recycled row may have been hidden by an earlier failed
            // bind.
            convertView.setVisibility(View.VISIBLE);
            // Label is the shortened key followed by the group size in parentheses. If getItem
            // returns null, size() throws, and the catch below hides the row.
            viewHold.tv_title.setText(StringUtils.lastSubString(keyList.get(position))+"("+getItem(position).size()+")");
        }catch (Exception e){
            e.printStackTrace();
            convertView.setVisibility(View.GONE);
        }


        return convertView;
    }
    /**
     * Returns the live list, not a copy; edits show only after notifyDataSetChanged.
     */
    public ArrayList<String> getKeyList(){
        return keyList;
    }
    public  Map<String,ArrayList<String>> getMapList(){
        return mapList;
    }

    class ViewHold{
        TextView tv_title;
    }
}
