package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到、考勤详情里的图片九宫格，数据为图片地址；options 为 null 时用 ImageLoader 的默认设置
 */
public class SignDetailPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDataList = new ArrayList<String>();
    private DisplayImageOptions mOptions;

    public SignDetailPicAdapter(Context context, List<String> pics, DisplayImageOptions options) {
        mContext = context;
        if (pics != null) {
            mDataList.addAll(pics);
        }
        mOptions = options;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(ImageUtils.thumUrl(mDataList.get(position)), imageView, mOptions);
        return imageView;
    }
}
