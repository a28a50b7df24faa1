/*
 * Adapts a shared QR scanner screen: network availability, flash support (a camera flash feature
 * on any model except "MI PAD") and scanned-code handling, which passes non-empty text to
 * GlobalService.forQRContent and then closes.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.PhoneUtils;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.ui.activity.common.CaptureActivity;

public class QrCaptureActivity extends CaptureActivity {

	private boolean mHandleByMust;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true and is returned to the caller only by doLocalDealQrCode.
		mHandleByMust = getIntent().getBooleanExtra("handleByMust", true);
	}

	@Override
	public boolean isNetWorkValide() {
		return NetworkUtils.isNetworkAvailable(this);
	}

	@Override
	public boolean isLightValide() {
		return isHaveLight();
	}

	private boolean isHaveLight() {
		return getPackageManager().hasSystemFeature("android.hardware.camera.flash") && !PhoneUtils.getModel().equals("MI PAD");
	}

	@Override
	public void doDealQrCode(final String code, OnDealCodeListener listener) {
		getCode(code);

	}
	
	protected void doLocalDealQrCode(String code) {
		Intent it = new Intent();
		it.putExtra("data", code);
		it.putExtra("handleByMust", mHandleByMust);
		setResult(RESULT_OK, it);
		finish();
	}

	private void getCode(String code) {
		// An empty code skips the service call, but the screen still closes.
		if (!TextUtils.isEmpty(code)) {
			GlobalService.forQRContent(this, code);
		}
		finish();
	}

}
