/*
 * Spannable builder that adds text with a span covering only the added part, and can color every
 * run of digits.
 */
package com.quadania.component.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拼接带 span 的文本
 */
public class SpanBuilder extends SpannableStringBuilder {

    private static final String NUM_REX = "\\d+";

    public SpanBuilder(CharSequence text) {
        super(text);
    }

    /**
     * 在 where 处插入 text，span 只覆盖插入的 text
     */
    public SpanBuilder insertSpan(CharSequence text, int where, Object span) {
        insert(where, text);
        // EXCLUSIVE_EXCLUSIVE keeps text later typed at either edge out of the span; inserting
        // "ab" at 4 gives a span from 4 to 6.
        setSpan(span, where, where + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 在末尾追加 text，span 只覆盖追加的 text
     */
    public SpanBuilder appendSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 文本中的数字改成 color 颜色
     */
    public SpanBuilder initNumColorChange(int color) {
        Matcher m = Pattern.compile(NUM_REX).matcher(this);
        while (m.find()) {
            // Each run of digits gets its own span: in "a 12 b 345" the spans cover 2 to 4 and 7
            // to 10.
            setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
