/*
 * Checks RemoteDesktopJni's connector listeners: duplicates and null are refused, events wait for
 * the main looper, each listener hears each event once even when one removes itself during its
 * callback, and a listener that already left cannot be removed again.
 */
package com.brivatia.sunlogin.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JavaPluginTest {

    @Test
    public void connectionEventsReachEachListenerOnceOnTheMainThread() {
        final RemoteDesktopJni plugin = new RemoteDesktopJni();
        // Listeners record into got, which is checked only after the main looper has idled.
        final List<String> got = new ArrayList<>();
        JavaPlugin.IConnectorListener first = new JavaPlugin.IConnectorListener() {
            @Override
            public void onStatusChanged(int status, int error) {
                got.add("first " + status);
                // a listener leaving during the callback does not make the plug-in skip another
                plugin.removeConnectorListener(this);
            }
        };
        JavaPlugin.IConnectorListener second = new JavaPlugin.IConnectorListener() {
            @Override
            public void onStatusChanged(int status, int error) {
                got.add("second " + status);
            }
        };
        assertTrue(plugin.addConnectorListener(first));
        assertFalse(plugin.addConnectorListener(first));
        assertFalse(plugin.addConnectorListener(null));
        assertTrue(plugin.addConnectorListener(second));

        // no code, no connection and no event
        assertFalse(plugin.connectPlugin("", "secret"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());

        assertTrue(plugin.connectPlugin("address", "session"));
        // the native side reports off the main thread: nothing is told before the main loop runs
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Listeners run in reverse order of adding: second, added last, is told first, and first
        // then removes itself.
        assertEquals("[second 3, first 3]", got.toString());

        assertTrue(plugin.disconnectPlugin());
        shadowOf(Looper.getMainLooper()).idle();
        // Only second hears the disconnect status, since first left during the connect event.
        assertEquals("[second 3, first 3, second 4]", got.toString());
        // False, because first already removed itself.
        assertFalse(plugin.removeConnectorListener(first));
    }
}
