/*
 * Scans a TextView's text for web addresses and wraps each match in an MClickableSpan. It works
 * through one shared instance, created lazily under a lock.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * 给 TextView 文字中的网址加上可点击的 MClickableSpan
 */
public class MClickableLink {

	private static MClickableLink instance;

	private MClickableLink() {
	}

	public static synchronized MClickableLink getInstance() {
		if (instance == null) {
			instance = new MClickableLink();
		}
		return instance;
	}

	public void addClick(Context context, TextView textView) {
		CharSequence text = textView.getText();
		SpannableString span = new SpannableString(text);
		Matcher m = Patterns.WEB_URL.matcher(text);
		boolean found = false;
		while (m.find()) {
			String url = m.group();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			span.setSpan(new MClickableSpan(url, context), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			found = true;
		}
		// The text and movement method are replaced only when a link was found, so plain text
		// keeps its original state.
		if (found) {
			textView.setText(span);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
