/*
 * Assorted UI and formatting helpers: dialogs and toasts, hiding the soft keyboard, formatting
 * byte sizes and dates, grouping a timestamp by age, checking installed packages, opening files in
 * another app by MIME type, and mapping an attachment to a CollectModel. They keep no state; each
 * takes the Context or View it needs.
 */
package com.quadania.tw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.quadania.tw.model.CollectModel;
import com.quadania.tw.model.CommonAddModel;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用方法
 */
public class CommonMethod {

	/**
	 * Milliseconds in 24 hours as a long, so 60 * DAY (5,184,000,000) doesn't overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * 弹出只有确定按钮的提示框
	 */
	public static void dialogShow(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 弹出只有确定按钮的提示框，确定后关闭当前界面
	 */
	public static void secondDialogShow(final Activity activity, String title, String message, String ok) {
		// Not cancelable, so Back can't dismiss it; the only way out is the button, which also
		// finishes the activity.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).show();
	}

	/**
	 * 提示框提示没有数据
	 */
	public static void toShowNoData(Activity activity, String message) {
		dialogShow(activity, message);
	}

	public static void showDefaultToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕中间显示的 Toast
	 */
	public static void showCenterToast(String text, Context context) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 隐藏 view 弹出的软键盘
	 */
	public static void hidenKeyborad(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 字节数显示为 KB 或 MB（两位小数）
	 */
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		// ROUND_UP at two decimals means 1,048,000 bytes (0.9994 MB) becomes 1.00 and prints
		// "1.0MB". 1536 bytes gives 0.01 MB, which is below 1, so it falls through to "1.5KB", and
		// 0 bytes gives "0.0KB".
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue >= 1) {
			return returnValue + "MB";
		}
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return returnValue + "KB";
	}

	/**
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String longToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * day 天之后的日期
	 */
	public static Date getDateAfter(Date date, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}

	/**
	 * 按文件时间分组：4 一周内，3 超过一周，2 超过一个月，1 超过两个月
	 */
	public static int getParentId(long time) {
		// Example: a time 10 days ago is not under 7 days but is under 30, so it returns 3. A
		// future time gives a negative difference and returns 4.
		long diff = System.currentTimeMillis() - time;
		if (diff < 7 * DAY) {
			return 4;
		} else if (diff < 30 * DAY) {
			return 3;
		} else if (diff < 60 * DAY) {
			return 2;
		}
		return 1;
	}

	/**
	 * 是否安装了 packageName 的应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// Scans the whole installed list linearly and matches the package name exactly.
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		if (infos != null) {
			for (PackageInfo info : infos) {
				if (info.packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 用其他应用打开文件，按扩展名选择类型
	 */
	public static void openFile(Context context, File file) {
		String ext = FileUtils.getFileExtension(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		openFile(context, file, type == null ? "*/*" : type);
	}

	/**
	 * 用其他应用打开 PDF
	 */
	public static void openMyPdfFile(Context context, File file) {
		openFile(context, file, "application/pdf");
	}

	private static void openFile(Context context, File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showDefaultToast("没有可以打开此文件的应用", context);
		}
	}

	/**
	 * 附加的文件转成文件预览用的 CollectModel：名称、地址和 id
	 */
	public static CollectModel getCollectModelFromCommonAddModel(CommonAddModel model) {
		CollectModel collect = new CollectModel();
		// The attachment's title becomes the file name and its url the preview address.
		collect.setFileName(model.getTitle());
		collect.setImageUrl(model.getUrl());
		collect.setId(model.getId());
		return collect;
	}
}
