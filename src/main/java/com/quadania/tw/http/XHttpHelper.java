/*
 * Interprets the JSON envelope the server returns and reacts to failures on the UI side. Each
 * response string is parsed. When its code is SUCCESS the payload object is handed back. Otherwise
 * the errorCode and the payload's message, msg or errorMsg text choose between a logout broadcast,
 * a dialog, a toast or, in getErrorString, a returned string. The checkError overloads only fill
 * in defaults and delegate to the four- or six-argument versions, which share one branch order.
 * getPayload does the success check alone, without a context.
 */
package com.quadania.tw.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.zgas.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求帮助类
 *
 */
public class XHttpHelper {

    /**
     * 检测网络状态<br>
     *
     * @param context 上下文
     * @return 始终返回false
     */
    public static boolean checkHttp(Context context) {
        return checkHttp(context, true);
    }

    /**
     * Same as checkHttp with isShow false, so it gives the same result.
     */
    public static boolean onlyCheckHttp(Context context) {
        return checkHttp(context, false);
    }

    /**
     * 检测网络状态<br>
     *
     * @param context 上下文
     * @param isShow  是否提示用户(未使用)
     * @return 始终返回false
     */
    public static boolean checkHttp(Context context, boolean isShow) {
        // Returns false for every input, and reads neither the context nor isShow, so callers
        // branching on checkHttp or onlyCheckHttp take the false path.
        return false;
    }

    /**
     * 检测网络状态(不需要提示菜单)
     *
     * @param context 上下文
     * @return 有网络则返回true, 没有网络返回false
     */
    public static boolean checkHttpSilent(Context context) {
        // Mirrors NetworkUtils.isNetworkAvailable and shows nothing to the user.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        return true;
    }

    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr) {
        // Shows errors and passes no defaultMsg, so an empty server message falls back to the
        // loading_fail resource text.
        return checkError(context, resultStr, null, true);
    }

    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr, boolean isShowDialogOtherErrorCode, String otherErrorCode) {
        // Passes a null defaultMsg and isShowError true. otherErrorCode can add one more error
        // code to the dialog path, as handled in the six-argument version.
        return checkError(context, resultStr, null, true, isShowDialogOtherErrorCode, otherErrorCode);
    }

    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr   服务器返回的json字符串
     * @param defaultMsg  默认的错误原因
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr, String defaultMsg) {
        return checkError(context, resultStr, defaultMsg, true);
    }

    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr, boolean isShowError) {
        // Lets the caller silence the toasts. Logout broadcasts, the must-540001 dialog and the
        // must-000004 toast still happen when isShowError is false.
        return checkError(context, resultStr, null, isShowError);
    }


    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr, String defaultMsg, boolean isShowError) {
        // Every path except SUCCESS ends in the null at the bottom, so a null result means the
        // user-facing reaction, if any, has already happened.
        try {
            JSONObject jobj = new JSONObject(resultStr);
            // optJSONObject yields null when payload is missing or is not an object. On SUCCESS
            // that null is returned as is, so a successful response can also produce null.
            JSONObject payLoad = jobj.optJSONObject("payload");
            // optString gives an empty string for a missing code, so a response without one is
            // handled as a failure.
            if (jobj.optString("code").equals("SUCCESS")) {
                return payLoad;
            } else {
                // 检查错误信息
                String tokenErrorString = jobj.optString("errorCode");
                // These three codes end the session: a logout broadcast carrying the failed_login
                // text is sent and nothing is shown here.
                if (tokenErrorString.equals("must-000001") ||
                        tokenErrorString.equals("must-000002") ||
                        tokenErrorString.equals("must-000003")) {
                    // 发出登出广播
                    Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                    intent.putExtra("msg", context.getString(R.string.failed_login));
                    context.sendBroadcast(intent);
                } else if (tokenErrorString.equals("must-540001")) {
                    // 弹窗显示错误信息
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    CommonMethod.dialogShow(context, message);
                } else if (tokenErrorString.equals("must-000004")) {
                    // Toasted even when isShowError is false.
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(tokenErrorString)) {
                    // Same lookup as above, then defaultMsg, then the loading_fail resource text
                    // as the last fallback.
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    // A message equal to the token_lose, userid_deviceid_lose or token_error
                    // resource text is handled like the session codes above: a logout broadcast is
                    // sent instead of a toast.
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else if (isShowError && !TextUtils.isEmpty(message)) {
                        // 显示常用错误提示
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 显示其他类型错误提示
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else if (message != null && message.length() > 100) {
                        // 错误太长时默认为服务器错误
                        if (isShowError) {
                            // Messages longer than 100 characters are replaced by the error_server
                            // text. For example, a 150-character message shows error_server, while
                            // one of exactly 100 characters is shown as is.
                            Toast.makeText(context, context.getResources().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                        }
                    } else if (isShowError) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            // Reached when resultStr is not valid JSON. The loading_fail text is toasted only when
            // isShowError is set.
            e.printStackTrace();
            LogUtils.e(e.toString());
            if (isShowError) {
                Toast.makeText(context, context.getString(R.string.loading_fail), Toast.LENGTH_LONG).show();
            }
        } catch (WindowManager.BadTokenException e) {
            // Android throws BadTokenException when a dialog is added to a window that no longer
            // exists, such as after its activity finished. It is printed and the method returns
            // null.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other runtime failure is printed and the method ends in null, for example a
            // NullPointerException from reading a payload that an error response lacks.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Classifies the response like checkError but returns the text instead of toasting it, while
     * still sending logout broadcasts and opening the must-540001 dialog. It returns an empty
     * string on SUCCESS, on the session codes, on must-540001 and when a token-error message
     * triggers logout. For unparseable input it returns the loading_fail text.
     */
    public static String getErrorString(Context context, String resultStr, String defaultMsg) {
        String str = "";
        try {
            JSONObject jobj = new JSONObject(resultStr);
            JSONObject payLoad = jobj.optJSONObject("payload");
            if (jobj.optString("code").equals("SUCCESS")) {
                return str;
            } else {
                // 检查错误信息
                String tokenErrorString = jobj.optString("errorCode");
                if (tokenErrorString.equals("must-000001") ||
                        tokenErrorString.equals("must-000002") ||
                        tokenErrorString.equals("must-000003")) {
                    // 发出登出广播
                    Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                    intent.putExtra("msg", context.getString(R.string.failed_login));
                    context.sendBroadcast(intent);
                } else if (tokenErrorString.equals("must-540001")) {
                    // 弹窗显示错误信息
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    CommonMethod.dialogShow(context, message);
                } else if (tokenErrorString.equals("must-000004")) {
                    // Returns the load_error text in place of the toast that checkError shows.
                    return context.getString(R.string.load_error);
                } else if (!TextUtils.isEmpty(tokenErrorString)) {
                    // Unlike checkError, a missing payload is tolerated here and leads straight to
                    // the defaultMsg or loading_fail fallback.
                    String message = payLoad == null ? "" : payLoad.optString("message");
                    if (TextUtils.isEmpty(message) && payLoad != null) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message) && payLoad != null) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else {
                        // In this branch the text is returned whatever its length. Only the
                        // empty-errorCode branch below applies the 100-character cap.
                        return message;
                    }
                } else {
                    // 其他类型错误提示
                    String message = payLoad == null ? "" : payLoad.optString("message");
                    if (TextUtils.isEmpty(message) && payLoad != null) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message) && payLoad != null) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else if (message != null && message.length() > 100) {
                        // 错误太长时默认为服务器错误
                        return context.getResources().getString(R.string.error_server);
                    } else {
                        return message;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            // Unparseable input yields the loading_fail text rather than an empty string.
            return context.getString(R.string.loading_fail);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty string is also the result after BadTokenException or other exceptions, such as
        // a NullPointerException from a must-540001 response without a payload.
        return str;
    }

    /**
     * 检查服务器返回信息<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject checkError(Context context, String resultStr, String defaultMsg, boolean isShowError, boolean isShowDialogOtherErrorCode, String otherErrorCode) {
        // Differs from the four-argument version only in the dialog condition below. The other
        // branches, fallbacks and catches match it.
        try {
            JSONObject jobj = new JSONObject(resultStr);
            JSONObject payLoad = jobj.optJSONObject("payload");
            if (jobj.optString("code").equals("SUCCESS")) {
                return payLoad;
            } else {
                // 检查错误信息
                String tokenErrorString = jobj.optString("errorCode");
                if (tokenErrorString.equals("must-000001") ||
                        tokenErrorString.equals("must-000002") ||
                        tokenErrorString.equals("must-000003")) {
                    // 发出登出广播
                    Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                    intent.putExtra("msg", context.getString(R.string.failed_login));
                    context.sendBroadcast(intent);
                } else if (tokenErrorString.equals("must-540001")
                        || (!TextUtils.isEmpty(otherErrorCode) && tokenErrorString.equals(otherErrorCode))
                        && isShowDialogOtherErrorCode) {
                    // 弹窗显示错误信息
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    CommonMethod.dialogShow(context, message);
                } else if (tokenErrorString.equals("must-000004")) {
                    // Toasted even when isShowError is false.
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(tokenErrorString)) {
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else if (isShowError && !TextUtils.isEmpty(message)) {
                        // 显示常用错误提示
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 显示其他类型错误提示
                    String message = payLoad.optString("message");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("msg");
                    if (TextUtils.isEmpty(message)) message = payLoad.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(defaultMsg)) {
                            message = context.getString(R.string.loading_fail);
                        } else {
                            message = defaultMsg;
                        }
                    }
                    if (context.getString(R.string.token_lose).equals(message) ||
                            context.getString(R.string.userid_deviceid_lose).equals(message) ||
                            context.getString(R.string.token_error).equals(message)) {
                        // 发出登出广播
                        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                        intent.putExtra("msg", context.getString(R.string.failed_login));
                        context.sendBroadcast(intent);
                    } else if (message != null && message.length() > 100) {
                        // 错误太长时默认为服务器错误
                        if (isShowError) {
                            // Same 100-character cap as the four-argument version, also silenced
                            // by isShowError.
                            Toast.makeText(context, context.getResources().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                        }
                    } else if (isShowError) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            // The loading_fail text is shown only when isShowError is set.
            if (isShowError) {
                Toast.makeText(context, context.getString(R.string.loading_fail), Toast.LENGTH_LONG).show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查服务器返回信息(不需要错误提示窗口)<br>
     *
     * @param resultStr 服务器返回的json字符串
     * @return 返回payload的JSONObject<br>
     * 返回null时表示服务器返回结果异常<br>
     */
    public static JSONObject getPayload(String resultStr) {
        // Silent counterpart of checkError, with no context, dialog, toast or broadcast. A
        // non-SUCCESS code, an unparseable string and a SUCCESS without a payload object all yield
        // null, so null alone does not tell these cases apart. Only JSONException is caught here.
        try {
            JSONObject jobj = new JSONObject(resultStr);
            JSONObject payLoad = jobj.optJSONObject("payload");
            if (jobj.optString("code").equals("SUCCESS")) {
                return payLoad;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
