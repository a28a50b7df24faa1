/*
 * Shows a group's name and a square QR image of the group's code URL, sized to the image view.
 * When the "group" extra is missing, neither the name nor the image is set.
 */
package com.quadania.tw.activity.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.component.qrcode.ZXQrCodeUtils;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.utils.QrCodeUtils;
import com.quadania.zgas.R;

/**
 * 群二维码：intent 的 "group" 为群，显示群名和群的二维码。
 */
public class GroupQrCodeActivity extends BaseActionBarActivity {

	private GroupModel mGroupModel;
	private ImageView mQrImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_qrcode);
		getSupportActionBar().setTitle(R.string.group2_title_qrcode);
		mGroupModel = getIntent().getParcelableExtra("group");
		mQrImg = (ImageView) findViewById(R.id.iv_qrcode);
		if (mGroupModel != null) {
			((TextView) findViewById(R.id.tv_name)).setText(mGroupModel.getName());
			// Posting defers the work until after layout, when getWidth returns the measured size.
			// If the width is still 0, no bitmap is made and the view stays empty.
			mQrImg.post(new Runnable() {
				@Override
				public void run() {
					int width = mQrImg.getWidth();
					if (width > 0) {
						Bitmap qrCode = ZXQrCodeUtils.createQRImage(QrCodeUtils.getGroupQrCodeUrl(mGroupModel.getId()), width, width);
						mQrImg.setImageBitmap(qrCode);
					}
				}
			});
		}
	}
}
