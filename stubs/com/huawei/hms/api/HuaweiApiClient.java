/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.HuaweiApiClient (not served): the connection to the
 * HMS service. There is no HMS service on this machine, so connect() answers every
 * OnConnectionFailedListener (on the main thread) with ConnectionResult.SERVICE_MISSING and the
 * client never connects.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnConnectionFailedListener> mFailedListeners;

    private HuaweiApiClient(Builder builder) {
        mFailedListeners = new ArrayList<>(builder.failedListeners);
    }

    public void connect() {
        // Unlike HMS, no connection is tried: each failure listener just gets SERVICE_MISSING, and
        // ConnectionCallbacks, dropped by the Builder, never hear onConnected.
        for (final OnConnectionFailedListener listener : mFailedListeners) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            });
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public static final class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        /** @param api the API to use, such as HuaweiPush.PUSH_API */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
