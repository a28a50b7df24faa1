/*
 * TextView that runs every text it shows through one formatting pass: @ codes go to the
 * OnAtStringMatchingListener, emoji codes become images sized to the text or, in emoji-text mode,
 * their names, and link types in the self link mask become link spans. The mode fields are read
 * when text is formatted, so set them before setting text. Two extra setters add a red mark,
 * either found in the content or placed in front of it.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadania.component.at.AtStringBuilder;
import com.quadania.component.at.OnAtStringMatchingListener;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.component.span.SpanLinkMovementMethod;

/**
 *	消息文字：@编码交给 OnAtStringMatchingListener 换成显示的内容，表情编码换成表情图
 *	（setEmojiText(true) 时换成表情名称），setSelfLinkMask 给的链接类型自己加链接
 */
public class CustomTextView extends TextView {

    private OnAtStringMatchingListener onAtStringMatchingListener;
    private boolean mEmojiText;
    private int mSelfLinkMask;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnAtStringMatchingListener(OnAtStringMatchingListener listener) {
        this.onAtStringMatchingListener = listener;
    }

    /**
     * @param emojiText true 时表情显示为名称（如列表里一行的摘要），否则显示为图
     */
    public void setEmojiText(boolean emojiText) {
        this.mEmojiText = emojiText;
    }

    /**
     * 链接类型（{@link Linkify} 的掩码），设置文字时自己加链接，不影响@和表情
     */
    public void setSelfLinkMask(int mask) {
        this.mSelfLinkMask = mask;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every plain setText(CharSequence) call ends up here, so formatting cannot be skipped by
        // calling the base setters.
        super.setText(format(text), type);
        // Without a link movement method the link spans would not react to taps; once set, it is
        // never removed here.
        if (mSelfLinkMask != 0 && !TextUtils.isEmpty(text)) {
            setMovementMethod(SpanLinkMovementMethod.getDefaultInstance());
        }
    }

    /**
     * 未读的标记（如 "[语音]"）显示为红色，内容里没有这个标记时加在前面
     */
    public void setReadText(String content, String mark) {
        SpannableStringBuilder builder = new SpannableStringBuilder(format(content == null ? "" : content));
        // The mark is looked up in the formatted text, so a mark that formatting rewrites is not
        // found and gets added in front; content "hello" with mark "[x]" becomes "[x]hello" with
        // its first three characters red.
        int start = builder.toString().indexOf(mark);
        if (start < 0) {
            builder.insert(0, mark);
            start = 0;
        }
        // Only the first occurrence of the mark is coloured.
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, start + mark.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, BufferType.SPANNABLE);
    }

    /**
     * 内容前面加一个红色的标记（如“[有人@我]”）
     */
    public void setText(String content, String mark) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mark);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (content != null) {
            // A null content leaves just the red mark.
            builder.append(format(content));
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    private CharSequence format(CharSequence text) {
        // Null or empty text is returned as is, with no spans added.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        AtStringBuilder builder = new AtStringBuilder(text);
        if (onAtStringMatchingListener != null) {
            builder.addAtString(onAtStringMatchingListener);
        }
        if (mEmojiText) {
            EmojiManager.getInstance().addEmojiTextOnly(builder);
        } else {
            // Emoji images are 1.3 times the text size, truncated: 30 px text gives 39 px images,
            // 15 px gives 19.
            EmojiManager.getInstance().addEmojiText(builder, (int) (getTextSize() * 1.3f));
        }
        if (mSelfLinkMask != 0) {
            Linkify.addLinks(builder, mSelfLinkMask);
        }
        return builder;
    }
}
