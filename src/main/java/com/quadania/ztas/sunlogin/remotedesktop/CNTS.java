/*
 * Integer codes for the states of a remote connection, numbered 0 to 10 without gaps, plus a
 * static lookup that takes a status code and the current activity to produce text for it.
 */
package com.quadania.ztas.sunlogin.remotedesktop;

import android.app.Activity;

public class CNTS {
    public static final int P2P = 0;
    public static final int FORWARD = 1;
    public static final int LOGIN = 2;
    public static final int CONNECTED = 3;
    public static final int DISCONNECTED = 4;
    public static final int FIRSTFRAME = 5;
    public static final int P2P_CONNECTED = 6;
    public static final int P2P_SHAKEHANDLE = 7;
    public static final int FWD_CONNECTED = 8;
    public static final int FWD_SHAKEHANDLE = 9;
    public static final int FWD_DISCONNECT = 10;

    public static String getStatusString(int infoStatus, Activity activity) {
        String str = null;

        return str;
    }
}
