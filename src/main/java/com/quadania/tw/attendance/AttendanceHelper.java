/*
 * Runs a background polling loop for attendance submission. initAttendanceHelper stores the
 * context and id in static fields, resets both flags and, when the open counter reads zero, starts
 * a low-priority thread. While close is false, that thread calls doHttpSubmitTask every 30
 * seconds, but only when submiting is false and the network is available. close() sets the flag;
 * the current sleep still runs out, so stopping can take up to 30 seconds.
 */
package com.quadania.tw.attendance;

import android.content.Context;
import android.os.Process;

import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AttendanceHelper {
    private static boolean submiting;
    private static boolean close = false;
    private static final AtomicInteger mOpenCounter = new AtomicInteger();
    private static String commId;
    private static Context mContext;

    public static void initAttendanceHelper(final Context context, final String id) {
        LogUtils.d("initSignInHelper");

        commId = id;
        submiting = false;
        close = false;
        mContext = context;

        // The running thread raises the counter to one and lowers it when its loop ends.
        if (mOpenCounter.get() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOpenCounter.incrementAndGet();
                    Process.setThreadPriority(Process.THREAD_PRIORITY_LESS_FAVORABLE);
                    while (!close) {
                        if (!submiting && NetworkUtils.isNetworkAvailable(mContext)) {
                            doHttpSubmitTask(mContext);
                        }
                        // An interrupt only cuts the current sleep short; the loop keeps going
                        // until close is set.
                        try {
                            Thread.sleep(30000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mOpenCounter.decrementAndGet();
                }
            }).start();
        }
    }

    public static void close() {
        close = true;
    }

    public static void doHttpSubmitTask(Context context) {
        submiting = true;
        close = true;
        submiting = false;
    }

}
