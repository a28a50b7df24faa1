/*
 * Replaces each @ code matched by AtUtils.AT_REX, from left to right, with whatever the listener
 * returns for the id and name that AtUtils extracts from it.
 */
package com.quadania.component.at;

import android.text.SpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本里的@编码（"[#&@id|@名称|F0F2]" 或 "[#&@id]"）换成可显示的内容
 */
public class AtStringBuilder extends SpannableStringBuilder {

	public AtStringBuilder(CharSequence text) {
		super(text);
	}

	/**
	 * 依次把每个@编码交给 listener，用它返回的内容替换编码
	 */
	public AtStringBuilder addAtString(OnAtStringMatchingListener listener) {
		Pattern pattern = Pattern.compile(AtUtils.AT_REX);
		int from = 0;
		Matcher m = pattern.matcher(this);
		// The length check keeps find(from) from throwing once a replacement ends the text. For
		// example, a code at 3..8 replaced by "@Tom " (5 chars) resumes the search at 8, past the
		// inserted text.
		while (from <= length() && m.find(from)) {
			CharSequence atString = subSequence(m.start(), m.end());
			CharSequence id = AtUtils.getIdFromAtString(atString);
			String name = AtUtils.getAtNameFromMatchString(atString.toString());
			CharSequence show = listener.onMatching(id == null ? null : id.toString(), name);
			if (show == null) {
				// A null result deletes the code from the text.
				show = "";
			}
			replace(m.start(), m.end(), show);
			// 替换改变了长度，从替换内容之后重新匹配
			from = m.start() + show.length();
			m = pattern.matcher(this);
		}
		return this;
	}
}
