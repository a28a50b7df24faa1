/*
 * Hosts OpenAppWebFragment2 in a bare FragmentActivity and drives its JavaScript bridge from the
 * test side. A CHOOSE_IMAGE call must start a GET_CONTENT chooser for images. The content address
 * returned through onActivityResult must then reach the page as a WVJBCallback call carrying the
 * original callback id.
 */
package com.quadania.tw.openapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.quadania.tw.openapp.handler.HandlerList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenAppBridgeTest {

    @Test
    public void pageAsksForAnImageAndGetsThePickedOneBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions below makes the fragment's view exist before getView is read.
        OpenAppWebFragment2 fragment = OpenAppWebFragment2.newInstance("");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        WebView webView = (WebView) fragment.getView();
        // This is the client the fragment installed on its WebView. Calling it directly stands in
        // for a call from page script.
        WVJBWebViewClient client = (WVJBWebViewClient) shadowOf(webView).getWebViewClient();

        // the page calls the bridge; ChooseImageHandler asks the fragment for the chooser
        client.callHandler(HandlerList.CHOOSE_IMAGE, "{}", "cb1");
        // The handler's work reaches the activity through the main looper, so idle has to run
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        // 1001 is passed as the request code straight to the fragment. The result intent carries
        // the content address the page should receive.
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // Both arguments are quoted as JSON strings, so the expected URL is exactly the call the
        // bridge loads into the WebView.
        assertEquals("javascript:WVJBCallback(" + JSONObject.quote("cb1") + "," + JSONObject.quote("content://media/1") + ")",
                shadowOf(webView).getLastLoadedUrl());
    }
}
