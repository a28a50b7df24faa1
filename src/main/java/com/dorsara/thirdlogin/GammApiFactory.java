/*
 * Holds one process-wide GammSDKApi built lazily by either create method with double-checked
 * locking; getGammSDKApi returns null until one of them has run.
 */
package com.dorsara.thirdlogin;

import android.content.Context;

public class GammApiFactory {

    private GammApiFactory() {
        // Throws even when reached through reflection, so the class stays a static holder.
        throw new RuntimeException(
                getClass().getSimpleName() + " should not be instantiated");
    }

    private static GammSDKApi gammSDKApi;

    public static GammSDKApi getGammSDKApi() {
        return gammSDKApi;
    }

    public static GammSDKApi createSDKApi(Context context) {
        // Whichever create call runs first wins; later calls return that instance and ignore their
        // context and appId.
        if (null == gammSDKApi) {
            synchronized (GammApiFactory.class) {
                if (null == gammSDKApi) {
                    gammSDKApi = new GammSDKApiImpl(context);
                }
            }
        }
        return gammSDKApi;
    }

    /**
     * Only this overload passes appId, which the built instance also hands to GammOpsManager.
     */
    public static GammSDKApi createSDKApi(Context context, String appId) {
        if (null == gammSDKApi) {
            synchronized (GammApiFactory.class) {
                if (null == gammSDKApi) {
                    gammSDKApi = new GammSDKApiImpl(context, appId);
                }
            }
        }
        return gammSDKApi;
    }
}
