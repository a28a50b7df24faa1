/*
 * A text span holding one URL string, drawn in the paint's link color without underline. On click
 * it either hands a local file to CommonMethod.openMyPdfFile or opens the URL in
 * CommonWebViewActivity, and rapid repeat clicks are dropped by Utils.isFastDoubleClick.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.CommonWebViewActivity;
import com.quadania.zgas.R;

import java.io.File;

public class MClickableSpan extends ClickableSpan {

	private String url;
	private Context context;

	public MClickableSpan(String string, Context context)
	{
		this.url=string;
		this.context=context;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
	@Override
	public void onClick(View widget) {
        if (!Utils.isFastDoubleClick()) {
            LogUtils.e("anl", "url================" + url);
            // A url equal to the preview_note_two string resource is not treated as a web address;
            // it takes the local-file path instead.
            if (url.equals(context.getResources().getString(R.string.preview_note_two))) {
                doDownLoad();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, CommonWebViewActivity.class);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        }
	}


    /**
     * 点击超链接文件，如果本地文件存在，则打开文件
     */
    private void doDownLoad(){
        if(CollectFilePreviewActivity.tempCollectModel != null){

            String tempLocalPath = CollectFilePreviewActivity.tempCollectModel.getFileName();
            // The file is found by the shared CollectFilePreviewActivity.tempCollectModel's file
            // name inside FileUtils' directory; nothing happens when that model is null or the
            // file is absent.
            String localPath = FileUtils.getFilePath() + File.separator + tempLocalPath;
            CollectFilePreviewActivity.tempCollectModel.getImageUrl();
            File file = new File(localPath);
            if (file.exists()) {
                CommonMethod.openMyPdfFile(context,file);
            }
        }
    }

}
