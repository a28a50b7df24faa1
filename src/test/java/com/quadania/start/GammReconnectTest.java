/*
 * Logs in with Gamm and a role, then takes the network away and brings it back. While the network
 * is gone, the game server drops its connections, so the socket session really ends. After the
 * network returns, the test polls until the socket is logged in again, and checks that the login
 * server refreshed the Gamm token exactly once. Robolectric does not send connectivity broadcasts
 * by itself, so each change of network state is followed by an explicit CONNECTIVITY_ACTION
 * broadcast.
 */
package com.quadania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadania.tw.socket.SocketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Logged in with Gamm, the network lost and back: the app logs in again the Gamm way (initGammLogin, a refreshed token). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GammReconnectTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        harness.installGamm();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void afterAReconnectTheGammLoginIsMadeAgain() throws Exception {
        harness.chooseFirstRole(harness.gammRoleList(harness.launch().get(), "alice"));
        // Lets the login settle before the network is touched.
        harness.pump(1000);

        // the network goes, and the game server's link with it; then it comes back
        ConnectivityManager cm = (ConnectivityManager) harness.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info, so the same object can be restored later.
        NetworkInfo up = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // A null active network, followed by the broadcast, is how the app is made to see the
        // loss.
        net.setActiveNetworkInfo(null);
        harness.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        harness.pump(500);
        // Dropping the server side ends the socket, so the app cannot keep its old session.
        harness.gameServer.dropConnections();
        harness.pump(1000);
        // The session must be gone before the network returns, or the reconnect would prove
        // nothing.
        assertFalse(SocketHelper.isLogined());
        net.setActiveNetworkInfo(up);
        harness.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls for up to 20 seconds of wall time, pumping 100 ms at a time, and stops as soon as
        // the socket is logged in.
        for (long end = System.currentTimeMillis() + 20000; !SocketHelper.isLogined() && System.currentTimeMillis() < end; ) {
            harness.pump(100);
        }

        assertTrue(SocketHelper.isLogined());
        // Exactly one token refresh: the new login went through the Gamm path a single time.
        assertEquals(1, harness.loginServer.gammRefreshed);
    }
}
