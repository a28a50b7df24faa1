/*
 * Checks a remote server for a newer app version and drives the update prompt. getHttpVersion
 * fetches the latest Android version record and parses it with Gson into a
 * BaseResponse<Zt2asVersion>. It then records a last-check time in SharedHelper and, when the
 * server's version code is higher than the installed one, starts UpdateVersionActivity with the
 * record. doCheckUpdate2 works from an already loaded VersionModel instead, building a dialog
 * whose OK button hands the download URL, version and code to UpdateDownloadLocalService. Both
 * paths treat a forced update specially: the stored last-check time is reset to 0, and the dialog
 * then offers only updating or the logout broadcast.
 */
package com.quadania.tw.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.UpdateVersionActivity;
import com.quadania.tw.model.VersionModel;
import com.quadania.tw.service.UpdateDownloadLocalService;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.BaseResponse;
import com.quadania.ztas.data.model.zs.Zt2asVersion;
import com.quadania.ztas.util.common.RequestUtil;
import com.quadania.ztas.util.common.SystemPropertiesUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 程序升级
 *
 */
public class AppUpdateHelper {
    private static boolean isUpdating = false;
    private static boolean isFromMain = false;

    /**
     * Silent check: no toast is shown when offline or already up to date.
     */
    public static void checkUpdate(Context context) {
        getHttpVersion(context, false);
    }

    /**
     * showResult decides whether the user hears about the no-update and no-network outcomes;
     * server messages and a newer version are reported either way.
     */
    public static void getHttpVersion(final Context context, final boolean showResult) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The server base comes from getUpdateServer, so a debug property can redirect this
            // request.
            RequestUtil.get(getUpdateServer() + "/app/version/last?platform=Android", true, new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // Network failures are only logged; the user sees nothing even when showResult
                    // is true.
                    LogUtil.exception(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    if (response != null && response.body() != null) {
                        try {
                            // The body is read as a string once; any parse error or missing data
                            // below falls into the catch and is only logged.
                            final String responseString = response.body().string();
                            LogUtil.d("check version: " + responseString);
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseResponse<Zt2asVersion>>() {
                            }.getType();
                            BaseResponse<Zt2asVersion> res = gson.fromJson(responseString, type);
                            // A server message is shown only when the code is not 1 and the
                            // message is non-empty; a code of 0 with an empty msg still falls
                            // through to reading res.data.
                            if (res.code != 1 && !TextUtils.isEmpty(res.msg)) {
                                ToastUtil.show(res.msg);
                            } else {
                                Zt2asVersion version = res.data;
                                // A non-forced version stores the current time as the last check
                                // time; a forced one stores 0.
                                if (version.getForce() == 0x0) {
                                    SharedHelper.setAppUpdateLastCheckTime(
                                            context,
                                            System.currentTimeMillis());
                                } else {
                                    SharedHelper.setAppUpdateLastCheckTime(
                                            context,
                                            0);
                                }
                                final int versionCode = version.getVersion_code();
                                int currentCode = AppUtils.getVersionCode(MyApplication.getAppInstance().getApplication());
                                // Example: server code 12 against installed 11 opens the update
                                // screen; 11 against 11 only shows a toast, and only when
                                // showResult is true.
                                if (versionCode > currentCode) {
                                    Intent intent = new Intent(context.getApplicationContext(), UpdateVersionActivity.class);
                                    intent.putExtra("version_info", version);
                                    // NEW_TASK lets the start succeed when context is not an
                                    // Activity, since the intent is built on the application
                                    // context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    if (showResult) {
                                        ToastUtil.show(R.string.version_no_more_note);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.exception(e);
                        }
                    }
                }
            });
        } else {
            if (showResult) {
                // Offline outcome, reported through showGapTime with a gap of 0.
                ToastUtils.showGapTime(context, context.getResources().getString(R.string.check_net), 0);
            }
        }

    }

    /**
     * 升级服务器的地址；调试时可用系统属性 debug.ztas.update 指向其他服务器
     */
    private static String getUpdateServer() {
        // An unset or empty property selects the built-in address; any other value is used
        // verbatim as the base, with the request path appended to it.
        String server = SystemPropertiesUtil.get("debug.ztas.update", "");
        return TextUtils.isEmpty(server) ? "https://updates.example" : server;
    }

    public interface OnVersionCheckListener {
        void onChecked(boolean fromMain);
    }

    /**
     * Shows the update dialog only for a VersionModel whose update flag is non-zero. hand hides
     * the don't-remind checkbox, as does a forced update. context is cast to Activity before
     * showing, so it must be one.
     */
    public static void doCheckUpdate2(final Context context,
                                         final VersionModel versionModel, final boolean hand) {
        if (versionModel.getUpdate() != 0) {
            View view = View.inflate(context, R.layout.view_dialog, null);
            final Dialog dialog = DialogUtils.createCustomDialog(context,
                    0,
                    context.getString(R.string.version_check_title), view,
                    null, null, null, null);

            String message = versionModel.getNote();// 版本提示
            String cancel = context.getString(R.string.version_cancel);// 取消按钮显示
            // 判断是否强制更新
            if (1 == versionModel.getForcedUpdate()) {
                // Forced update: the cancel button becomes an exit button whose click also
                // broadcasts logout.
                cancel = context.getString(R.string.version_exit);
            }
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_remind);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // Checking stores this version's code as the remind value; unchecking resets
                    // it to 0.
                    if (isChecked) {
                        SharedHelper.setAppUpdateRemind(context,
                                versionModel.getCode());
                    } else {
                        SharedHelper.setAppUpdateRemind(context, 0);
                    }

                }
            });
            if (hand) {
                cb.setVisibility(View.GONE);
            }
            TextView tv = (TextView) view.findViewById(R.id.textView);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btnOk = (Button) view.findViewById(R.id.btn_ok);

            tv.setText(message);// 显示
            // Long release notes scroll inside the text view instead of growing the dialog.
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());

            btnCancel.setText(cancel);// 取消
            btnOk.setText(R.string.version_sure);// 确定
            // 监听
            // 取消
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (1 == versionModel.getForcedUpdate()) {// 判断是否强制更新
                        // Declining a forced update sends the logout broadcast after the dialog
                        // closes.
                        context.sendBroadcast(new Intent(
                                MyBroadcastIntent.BROADCAST_INTENT_FILTER_LOGOUT));
                    }
                }
            });
            // 确定
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 开启服务
                    Intent intent = new Intent();
                    // The service receives url, version and code, and is started through the
                    // application context rather than the dialog's context.
                    intent.setClass(context, UpdateDownloadLocalService.class);
                    intent.putExtra("url", versionModel.getUpdateUrl());
                    intent.putExtra("version", versionModel.getVersion());
                    intent.putExtra("code", versionModel.getCode());
                    context.getApplicationContext()
                            .startService(
                                    intent);
                }
            });

            //强制更新代码逻辑.
            if (1 == versionModel.getForcedUpdate()) {
                // A forced update also zeroes the last check time, matching getHttpVersion, and
                // removes every way to dismiss the dialog other than its two buttons.
                SharedHelper.setAppUpdateLastCheckTime(context, 0);
                cb.setVisibility(View.GONE);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first back press (repeat count 0), so back cannot close the
                        // dialog; repeated key events are left unhandled.
                        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                    }
                });
            }

            if (context != null) {
                // The dialog is shown only while the hosting activity is not finishing.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        }
    }


}
