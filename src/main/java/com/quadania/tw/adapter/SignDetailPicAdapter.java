/*
 * Subclass of the picture grid that loads each picture through ImageUtils.thumUrl with the
 * caller's display options. List storage, cell recycling and sizing all stay in the base class.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.utils.ImageUtils;

import java.util.List;

/**
 * 签到、考勤详情里的图片九宫格，数据为图片地址，显示缩略图；options 为 null 时用 ImageLoader 的默认设置
 */
public class SignDetailPicAdapter extends SquareDetailGridAdapter {

    private DisplayImageOptions mOptions;

    public SignDetailPicAdapter(Context context, List<String> pics, DisplayImageOptions options) {
        super(context);
        setItems(pics);
        mOptions = options;
    }

    @Override
    protected void display(String pic, ImageView imageView) {
        // Only the address given to ImageLoader changes, so getItem still returns the full stored
        // address.
        ImageLoader.getInstance().displayImage(ImageUtils.thumUrl(pic), imageView, mOptions);
    }
}
