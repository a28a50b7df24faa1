/*
 * Hands out one shared instance of this helper, created lazily on the first getInst call.
 */
package com.quadania.tw.mipushapi.xgpush;

import android.content.Context;

public class XinGePushHelp {
    private final static String TAG = "XinGePushHelp";
    private static volatile XinGePushHelp sInst;

    public static XinGePushHelp getInst() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two racing threads from each creating one, and volatile publishes the built object
        // to every thread.
        if (sInst == null) {
            synchronized (XinGePushHelp.class) {
                if (sInst == null) {
                    sInst = new XinGePushHelp();
                }
            }
        }
        return sInst;
    }

    public void initXinGePush(Context context) {
    }

    public void clear(Context context) {
    }
}
