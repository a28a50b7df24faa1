/*
 * Checks under Robolectric that PhoneUtils.getDeviceId returns the SIM's subscriber id when Wi-Fi
 * reports the MAC shared by all phones, by stubbing the Wi-Fi connection info and the telephony
 * subscriber id.
 */
package com.quadania.tw.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    /** The MAC every app is shown since Android 6 is the same on all phones: the SIM's IMSI names this one. */
    @Test
    public void theSharedWifiMacGivesWayToTheImsi() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
        // The stubbed WifiInfo becomes the connection info that WifiManager reports.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        // The subscriber id must come back unchanged as the device id, not the MAC.
        assertEquals("460001234567890", PhoneUtils.getDeviceId(app));
    }
}
