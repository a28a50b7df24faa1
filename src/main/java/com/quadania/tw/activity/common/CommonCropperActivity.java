/*
 * Supplies the crop ratio and the result intent to NewPicCropperActivity.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;

import com.quadania.tw.activity.NewPicCropperActivity;

import java.io.File;

/**
 * 按比例裁剪：extra "path" 为原图路径，"rate" 为宽高比（宽 / 高）；确定后截取居中的最大区域存到缓存目录，
 * 以 extra "resultUri"（file:// 地址）返回
 */
public class CommonCropperActivity extends NewPicCropperActivity {

    @Override
    protected float rate() {
        // A missing "rate" gives 1, which is a square crop.
        return getIntent().getFloatExtra("rate", 1F);
    }

    @Override
    protected Intent result(File out) {
        return new Intent().putExtra("resultUri", "file://" + out.getAbsolutePath());
    }
}
