/*
 * Recognises deep-link URIs whose scheme equals a value read once from the manifest meta-data key
 * "MUST_URL", and opens an activity for the hosts "group" and "qr". A lazily created singleton
 * holds that scheme. directTo returns true only when it has started an activity.
 */
package com.quadania.tw.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.common.QrCaptureActivity;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.LogUtils;

public class SchemeParser {

    private static SchemeParser instance;

    /**
     * The Context given on the first call fixes SCHEME; contexts passed on later calls are
     * ignored.
     */
    public static SchemeParser getInstance(Context context) {
        if (null == instance)
            instance = new SchemeParser(context);
        return instance;
    }

    public static final String HOST_GROUP = "group";

    public static final String HOST_QR = "qr";

    public static final String PARAM_GROUP_KEY = "groupId";

    public static final String IS_WITHOUTVERIFY = "isWithoutVerify";

    public String SCHEME;

    private SchemeParser(Context context) {
        SCHEME = AppUtils.getMetaDataString(context,"MUST_URL");
    }

    public boolean isMustScheme(Uri uri) {
        String scheme = uri.getScheme();
        return SCHEME.equals(scheme);
    }

    /**
     * True only when the scheme matches and the host is non-empty.
     */
    public boolean isMustHost(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return SCHEME.equals(scheme)
                && !TextUtils.isEmpty(scheme)
                && !TextUtils.isEmpty(host);

    }

    /**
     * A null or empty string returns false without being parsed.
     */
    public boolean isMustScheme(String uri) {
        boolean result = false;
        if (!TextUtils.isEmpty(uri)) {
            Uri u = Uri.parse(uri);
            if (null != u) {
                String scheme = u.getScheme();
                result = SCHEME.equals(scheme);
            }
        }
        return result;
    }

    /**
     * For a URI with the configured scheme, host group and query groupId=42&isWithoutVerify=1,
     * this starts GroupSimpleDetailActivity with extra "id" set to "42" and isWithoutVerify set to
     * 1. Any other or absent isWithoutVerify value gives 0. A matching scheme with another host,
     * or with no host, returns false and starts nothing.
     */
    public boolean directTo(Context context, Uri uri) {
        boolean foo = false;
        if (isMustScheme(uri)) {
            LogUtils.d("SchemeParser", "directTo - " + uri.getQuery());
            foo = true;
            Intent i = new Intent();
            String host = uri.getHost();
            if (HOST_GROUP.equals(host)) {
                i.setClass(context, GroupSimpleDetailActivity.class);
                String id = uri.getQueryParameter(PARAM_GROUP_KEY);
                String isWithoutVerify = uri.getQueryParameter(IS_WITHOUTVERIFY);
                i.putExtra("id", id);
                i.putExtra(IS_WITHOUTVERIFY, "1".equals(isWithoutVerify) ? 1 : 0);
                context.startActivity(i);
            } else if (HOST_QR.equals(host)) {
                i.setClass(context, QrCaptureActivity.class);
                context.startActivity(i);
            } else
                foo = false;
        }
        return foo;
    }

}
