/*
 * Default listener: it returns the displayed text as a span and colors the whole span when a
 * nonzero color was given.
 */
package com.quadania.component.at;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 默认的@编码处理：显示成 "@名称 "，颜色不为0时给名称着色
 */
public class DefaultAtStringMatchingHandler implements OnAtStringMatchingListener {

	private final int mColor;

	public DefaultAtStringMatchingHandler(Context context) {
		this(context, 0);
	}

	/**
	 * @param color
	 *            名称的颜色，为0时不着色
	 */
	public DefaultAtStringMatchingHandler(Context context, int color) {
		mColor = color;
	}

	@Override
	public CharSequence onMatching(String id, String name) {
		// A non-empty name is used as given, with no space added; only the id fallback appends a
		// trailing space.
		String atName = name;
		if (TextUtils.isEmpty(atName)) {
			// 编码里没有名称时显示id
			atName = AtUtils.getAtStringByName(id) + " ";
		}
		SpannableString span = new SpannableString(atName);
		// Because 0 means no coloring, a fully transparent color cannot be requested.
		if (mColor != 0) {
			span.setSpan(new ForegroundColorSpan(mColor), 0, atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
