/*
 * Reads device, SIM and network facts and starts dial or mail screens. The telephony getters turn
 * a null reply into "", except getPhoneNumber and getMac, which can return null; the subscriber
 * id, device id and line number calls can throw SecurityException when the app lacks phone-state
 * permission. getNetInfo chains NetworkUtils with two operator lookups, and getDeviceId chains the
 * MAC, IMSI and IMEI getters.
 */
package com.quadania.tw.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class PhoneUtils {

	/**
	 * Permission name checked by hasPhoneCallPermission.
	 */
	private static final String PHONE_CALL_PERMISSION = "android.permission.CALL_PHONE";

	
	/**
	 * 校验一个手机号与联系人是否匹配
	 *
	 */
	public static boolean checkContact(Context context,String userNmae,String phone){  
        // The number is appended raw to the Data content URI's /phones/filter/ path; only the
        // first row's display name is compared, with case-sensitive equals, so a number shared by
        // several contacts matches only if the first one has that name.
        Uri uri = Uri.parse(ContactsContract.Data.CONTENT_URI + "/phones/filter/" + phone);  
        ContentResolver cr = context.getContentResolver();  
        Cursor nameCursor = cr.query(uri,  
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);  
        boolean result = false;
        if (nameCursor.moveToFirst()) {  
            String name = nameCursor.getString(0);
            if (!TextUtils.isEmpty(name) && name.equals(userNmae)){
              result=true;  
            }  
        }  
        nameCursor.close();  
        return result;
    } 
	
	/**
	 * 获取imsi
	 *
	 * @return the string
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM the subscriber id is null and "" is returned, which getDeviceId treats as
		// missing.
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	
	/**
	 * 获取imei 手机唯一标识
	 *
	 * @return the string
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A null device id becomes "", the last value getDeviceId can fall back on.
		if (imei == null) {
			imei = "";
		}
		return imei;
	}
	
	/**
	 * 获取手机号
	 *
	 * @return the string
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phone = tm.getLine1Number();
		// Only a leading "+86" is removed: "+861234" becomes "1234", other prefixes stay, and a
		// null or empty number is returned as is.
		if(!TextUtils.isEmpty(phone) && phone.length() >= 3){
			if(phone.substring(0, 3).equals("+86")){
	            phone = phone.substring(3);
	        }
		}
        return phone;
	}
	
	/**
	 * 获取手机型号
	 *
	 * @return the string
	 */
	public static String getModel() {
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		return model;
	}

	/**
	 * 获取android SDK版本
	 *
	 * @return the string
	 */
	public static String getAndroidVersion() {
		String sdkVersion = android.os.Build.VERSION.RELEASE;

		if (sdkVersion == null) {
			sdkVersion = "";
		}

		return sdkVersion;
	}

	
	/**
	 * 获取系统Rom名称
	 *
	 * @return the string
	 */
	public static String getRom() {
		String displayID = Build.DISPLAY;
		
		if (displayID == null) {
			displayID = "";
		}

		return displayID;
	}

	/**
	 * 获取本机第一个非回环地址的IP
	 *
	 * @return the ip
	 */
	public static String getIp() {
		// Walks interfaces and their addresses in enumeration order and returns the first
		// non-loopback one, which may be IPv6; "%" becomes ":", so "fe80::1%wlan0" is returned as
		// "fe80::1:wlan0". Any exception or no match gives "".
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface ni = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString().replace("%", ":");
					}
				}
			}
		} catch (Exception ex) {
			return "";
		}
		return "";
	}
	
	/**
	 * 获取mac地址
	 * 
	 */
	public static String getMac(Context context) {
		// Returns null when there is no Wi-Fi service or connection info, otherwise whatever
		// getMacAddress reports.
		WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(mWifiManager != null){
			WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
			if(wifiinfo != null){
				return wifiinfo.getMacAddress();
			}
		}
		return null;
	}
	
	/**
	 * 拨号
	 */
	public static void toCall(Context ctx,String phoneNum){

        if(!TextUtils.isEmpty(phoneNum)){
        	// ACTION_DIAL only opens the dialer with the number filled in, so no call-phone
        	// permission is needed; an empty number starts nothing.
        	Intent intent = new Intent(Intent.ACTION_DIAL);

        	intent.setData(Uri.parse("tel:" + phoneNum));
        	ctx.startActivity(intent);
        }

    }
	
	/**
	 * 发送邮件
	 */
	public static void toMail(Context ctx, String email){
        
        if(!TextUtils.isEmpty(email)){
            
        	// ACTION_SENDTO with a mailto: URI is handled only by email apps; startActivity throws
        	// ActivityNotFoundException when none is installed.
        	Intent intent = new Intent(Intent.ACTION_SENDTO);

        	intent.setData(Uri.parse("mailto:" + email));

        	ctx.startActivity(intent);
        }
    }

	/**
	 * 获取手机网络类型
	 * @param context
	 * @return
	 */
	public static String getNetInfo(Context context){
		// Result is "DISCONNECTED", "WIFI", an operator code from getOperatorInfo, or "UNKNOWN";
		// Wi-Fi is checked before the operator.
		String netInfo = null;
		if(NetworkUtils.isNetworkAvailable(context)){
			if(NetworkUtils.isWifiAvailable(context)){
				netInfo = "WIFI";
			}else{
				netInfo = getOperatorInfo(context);
			}
		}else{
			netInfo = "DISCONNECTED";
		}
		return netInfo;
	}
	
	public static String getOperatorInfo(Context context) {
		String operatorInfo = null;
		
		// The IMSI prefix lookup runs first and the SIM operator lookup only when it gives "";
		// "UNKNOWN" replaces an empty result from both.
		operatorInfo = getOperatorInfo1(context);
		if(TextUtils.isEmpty(operatorInfo)){
			operatorInfo = getOperatorInfo2(context);
		}
		
		if(TextUtils.isEmpty(operatorInfo)){
			operatorInfo = "UNKNOWN";
		}
		
		return operatorInfo;
	}
	
	public static String getOperatorInfo1(Context context) {					 //主要区别是标识供应商是用什么方法获取
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			// An IMSI begins with the country and network code, so prefix matching works on the
			// full subscriber id; a null IMSI or an unlisted prefix gives "".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return "CM"; // 中国移动
			} else if (imsi.startsWith("46001")) {
				return "CU"; // 中国联通
			} else if (imsi.startsWith("46003")) {
				return "CT"; // 中国电信
			}
		}
		return "";
	}

	public static String getOperatorInfo2(Context context) {					 //主要区别是标识供应商是用什么方法获取
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			// getSimOperator returns just the country and network code, so whole-string equality
			// is used; "46007" is listed here but not in getOperatorInfo1.
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return "CM"; // 中国移动
			} else if (operator.equals("46001")) {
				return "CU"; // 中国联通
			} else if (operator.equals("46003")) {
				return "CT"; // 中国电信
			}
		}
		
		return "";
	}
	
	public static String getDeviceId(Context context){
		// Tried in order: MAC, then IMSI, then IMEI. The first non-empty one is the id, and "" if
		// all are empty. The fixed MAC that Android 6 and later report to apps counts as empty.
		String deviceId = getMac(context);
		if(TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
			deviceId = getImsi(context);
			if(TextUtils.isEmpty(deviceId)){
				deviceId = getImei(context);
				if(TextUtils.isEmpty(deviceId)){
					deviceId = "";
				}
			}
		}
		return deviceId;
	}
	/**
	 * 检查权限
	 *
	 */

	public static boolean checkSelfPermission(Context context,String permission) {
		// The returned value comes only from this first check of the requested permission; the
		// storage and camera checks below affect only the toast branch.
		int i = ContextCompat.checkSelfPermission(context,
				permission);
		if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)==0&&
				 ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)==0) {
			Toast.makeText(context,"no this permission",0);
		}else{
			ToastUtils.show(context,"hava this permission",0);
		}
		return i == PackageManager.PERMISSION_GRANTED;
	}

	//判断是否所有的权限都被授予
	public static boolean verifyPermissions(int[] grantedResults){
		// An empty array counts as not granted, as does any single denied entry: {0, 0} gives
		// true, {0, -1} gives false.
		if (grantedResults.length<1){
			return  false;
		}
		for (int result :grantedResults){
			if (result != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否有拨打电话的权限
	 * @param context
	 * @return boolean
	 */
	private static boolean hasPhoneCallPermission(Context context){
		int perm = context.checkCallingPermission(PHONE_CALL_PERMISSION);
		return (perm == PackageManager.PERMISSION_GRANTED);
	}
}
