/*
 * Static helpers that register, tag and unregister the app with the Mi push SDK. Every public
 * method does nothing when AppUtils.isEmuiSystem() is true. initMiPush registers only from the
 * app's main process and routes SDK log output to Log.d. It also sets the current user's unsigned
 * id as the alias when that id is non-zero. removeAlias and clear undo the registration.
 */
package com.quadania.tw.mipushapi;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

public class MiUtils {

    public static void setAlias(Context ctx, String alias) {
        if(!AppUtils.isEmuiSystem()){
            try {
                // A numeric alias is passed through StreamUtils.getUnsignedInt before it is sent.
                // Any exception, such as a NumberFormatException for non-numeric text or a value
                // outside int range, falls back to sending the alias text unchanged.
                int id = Integer.valueOf(alias);
                long longId = StreamUtils.getUnsignedInt(id);
                MiPushClient.setAlias(ctx, String.valueOf(longId), null);
            } catch (Exception e) {
                MiPushClient.setAlias(ctx, alias, null);
            }
        }

    }

    public static void setAlias(Context ctx, long id) {
        if(!AppUtils.isEmuiSystem()){
            try {
                MiPushClient.setAlias(ctx, String.valueOf(id), null);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    public static void removeAlias(Context ctx, String alias) {
        if(!AppUtils.isEmuiSystem()){
            try {
                // The steps run in order: unset the alias, unregister, then report the device
                // token over the socket. An exception at any step skips the remaining steps and is
                // logged.
                MiPushClient.unsetAlias(ctx, alias, null);
                MiPushClient.unregisterPush(ctx);
                SocketHelper.sendAndroidPushDeviceToken();
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    public static void initMiPush(Context context) {
        if(!AppUtils.isEmuiSystem()){
            try {
                // Registration runs only in the main process, while the logger and alias below are
                // set in every process that calls this.
                if (shouldInit(context)) {
                    MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                }

                LoggerInterface miPushLogger = new LoggerInterface() {
                    public void setTag(String tag) {
                    }

                    public void log(String content, Throwable t) {
                        Log.d("MiPush", content, t);
                    }

                    public void log(String content) {
                        Log.d("MiPush", content);
                    }
                };
                Logger.setLogger(context, miPushLogger);
                long unsginid = 0L;
                unsginid = AccountManager.getInst().getUnsignedUserId();
                // An id of 0 skips the alias, so only a non-zero user id is ever sent as the
                // alias.
                if (unsginid != 0L) {
                    LogUtils.d("MI SDK Alias " + unsginid);
                    setAlias(context, unsginid);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

    }

    /**
     * Looks through the running app processes for one whose pid matches this process and whose
     * name equals the package name, which is the default name of an app's main process. Returns
     * true on the first match and false once the list is used up. The string "activity" is the
     * value of Context.ACTIVITY_SERVICE.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService("activity");
        List processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        Iterator iterator = processInfos.iterator();

        ActivityManager.RunningAppProcessInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = (ActivityManager.RunningAppProcessInfo)iterator.next();
        } while(info.pid != myPid || !mainProcessName.equals(info.processName));

        return true;
    }

    public static void clear(Context context) {
        if(!AppUtils.isEmuiSystem()){
            // Only unregisters. Unlike removeAlias, it neither unsets the alias nor sends a token
            // update.
            MiPushClient.unregisterPush(context);
        }

    }
}
