/*
 * Turns scanned QR text into navigation, and builds the user and group QR payloads that the
 * scanner later recognizes. disposeCode tests the text in a fixed order (user link, group link,
 * any valid URL, login prefix, then fallback) and starts the chosen activity from the given
 * context. The login case starts nothing itself and goes to requestLogin, which reads the device
 * id through getDeviceId and the signed-in model. getUserQrCodeUrl and getGroupQrCodeUrl emit the
 * TW_CODE_HEAD form, which is one of the prefixes disposeCode matches.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.account.QrCodeScanActivity;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.common.CommonWebViewActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.LoginModel;

public class QrCodeUtils {

	/** 二维码-----------------------------------------------------------------------------开始*/
	
	/** 二维码前缀 */
	private static final String TW_CODE_HEAD_TW = "http://app.example";
	private static final String TW_CODE_HEAD_TWTEST = "http://apptest.example";
	private static final String TW_CODE_HEAD_TWPRE = "http://apppre.example";
	private static final String TW_CODE_HEAD = "http://";
	

	/** 二维码前缀：用户 */
	private static final String TW_CODE_USER = "/user?id=";
	/** 二维码前缀：群组 */
	private static final String TW_CODE_GROUP = "/group?id=";

	/** 二维码前缀：客户端登陆二维码 */
	private static final String TW_CODE_HEAD_LOGIN = "mustErcode:ercodeLogin:";

	/** 处理二维码扫描的结果 */
	public static void disposeCode(Context lcontext, String resultCode) {
		Intent intent = null;
		// User and group links are tested before URLUtil.isValidUrl because they are http URLs too
		// and would otherwise open in the web view.
		if (resultCode.contains(TW_CODE_HEAD + TW_CODE_USER)
				|| resultCode.contains(TW_CODE_HEAD_TW + TW_CODE_USER)
				|| resultCode.contains(TW_CODE_HEAD_TWTEST + TW_CODE_USER)
				|| resultCode.contains(TW_CODE_HEAD_TWPRE + TW_CODE_USER)) {
			String[] slips = resultCode.split("id=", -1);
			String id = slips[1];
			intent = new Intent(lcontext, MemberDetailActivity.class);
			intent.putExtra("id", id);
		} else if (resultCode.contains(TW_CODE_HEAD + TW_CODE_GROUP)
				|| resultCode.contains(TW_CODE_HEAD_TW + TW_CODE_GROUP)
				|| resultCode.contains(TW_CODE_HEAD_TWTEST + TW_CODE_GROUP)
				|| resultCode.contains(TW_CODE_HEAD_TWPRE + TW_CODE_GROUP)) {
			String[] slips = resultCode.split("id=", -1);
			String id = slips[1];
			intent = new Intent(lcontext, GroupSimpleDetailActivity.class);
			intent.putExtra("id", id);
		} else if (URLUtil.isValidUrl(resultCode)) {
			intent = new Intent(lcontext, CommonWebViewActivity.class);
			intent.setData(Uri.parse(resultCode));
		} else if (resultCode.contains(TW_CODE_HEAD_LOGIN)) {
			// Login codes leave intent null, so the startActivity step below is skipped and
			// requestLogin handles them instead.
			requestLogin(lcontext, resultCode);
		} else {
			// Text matching none of the rules goes back to the scan screen, with the raw content
			// in the "data" extra.
			intent = new Intent(lcontext, QrCodeScanActivity.class);
			intent.putExtra("data", resultCode);
		}
		if (intent != null) {
			lcontext.startActivity(intent);
		}
	}

	/** 处理二维码扫描的结果，只处理登录的扫描结果 */
	public static boolean onlyDisposeLogin(Context lcontext, String resultCode) {
		// Only detects the login prefix and returns the answer; it starts no activity and sends no
		// request.
		if (resultCode.contains(TW_CODE_HEAD_LOGIN)) {
			return true;
		}
		else
		{
			return false;
		}
	}

	/** 获得用户关联二维码指向的url */
	public static String getUserQrCodeUrl(String userId) {
		// Null or empty ids give null rather than a URL ending in a bare "id=".
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		else
		{
			return TW_CODE_HEAD + TW_CODE_USER + userId;
		}
	}

	/**获得群关联二维码指向的url */
	public static String getGroupQrCodeUrl(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			return null;
		}
		else
		{
			return TW_CODE_HEAD + TW_CODE_GROUP + groupId;
		}
	}

	/** 处理二维码扫描的结果,请求服务器 */
	private static void requestLogin(Context lcontext, String resultCode) {

		resultCode = resultCode.replace(TW_CODE_HEAD_LOGIN, "");

		String deviceid = getDeviceId(lcontext);
		LoginModel model = MyApplication.getAppInstance().getMineModel(lcontext);
		if (model!= null) {
			String id = StringUtils.checkNull(model.getId());
		}
	}

	// 拿DeviceId
	private static String getDeviceId(Context lcontext) {
		// A stored id wins, and PhoneUtils is asked only when none is stored; a null result
		// becomes "" so callers never receive null.
		String deviceid = SharedHelper.getDeviceId(lcontext);
		if (TextUtils.isEmpty(deviceid)) // 无id，新生成
		{
			deviceid = PhoneUtils.getDeviceId(lcontext);
		}

		if (deviceid == null) {
			deviceid = "";
		}
		return deviceid;
	}
	
	/** 二维码-----------------------------------------------------------------------------结束 */
}
