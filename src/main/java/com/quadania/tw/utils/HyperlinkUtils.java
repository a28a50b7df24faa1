/*
 * Turns tagged blocks of the form <must>JSON</must> in a text into clickable words and shows the
 * result in a TextView. getHyperlinks works in two passes. First it finds each block, reads its
 * "t" action and "n" display text, swaps the block for the display text and records the display
 * text's position. Then it puts a click span and a colour span on each recorded range. When a
 * clicked word's action matches one of four page names, MyClick starts the matching activity. When
 * no block is found, handling passes to MClickableLink.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.account.BindingActivity;
import com.quadania.tw.activity.account.MineDetailEditActivity;
import com.quadania.tw.activity.chat.FriendAddActivity;
import com.quadania.tw.activity.company.ComCreateActivity;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超链接解析utils
 */
public class HyperlinkUtils {
    private static final String UPDATE_INFO_PAGE = "updateInfoPage"; // 完整个人信息页面
    private static final String INVITE_FRIEND_PAGE = "inviteFriendPage"; // 进入邀请好友界面
    private static final String CREATE_COMPANY_PAGE = "createCompanyPage"; // 创建公司界面
    private static final String JOIN_COMPANY_PAGE = "joinCompanyPage"; // 加入公司界面
    /**
     * [\s\S]*? matches across line breaks and is non-greedy, so each match stops at the first
     * closing tag after its opening tag.
     */
    private static final String hyperlinkPattern = "<must>([\\s\\S]*?)</must>";
    private static final String startStr = "<must>";
    private static final String endStr = "</must>";

    // 获取超链的内容，并且替换内容
    public static SpannableString getHyperlinks(Context context, String content, TextView mTextView) {
        // Set on any tag match, even when the JSON inside then fails to parse. In that case the
        // MClickableLink path at the end is skipped.
        boolean isMatche = false;
        List<HyperlinkItem> listData = new ArrayList<HyperlinkItem>();
        if (!TextUtils.isEmpty(content)) {
            Pattern p = Pattern.compile(hyperlinkPattern);
            Matcher m = p.matcher(content);
            while (m.find()) {
                isMatche = true;
                // 获取匹配正则之后的值
                String findStr = m.group();
                // 获取匹配值在全文的位置索引
                int findStart = m.start();
                // startStr.length() is 6, and endIndex is where "</must>" begins inside the match,
                // so the substring is just the JSON body between the tags.
                int startIndex = startStr.length();
                int endIndex = findStr.indexOf(endStr);
                String tempStr = findStr.substring(startIndex, endIndex);
                HyperlinkItem item = new HyperlinkItem();
                item.oldContent = findStr;
                // Example: in "Hi <must>{"t":"inviteFriendPage","n":"Invite"}</must>!" the match
                // starts at 3. The text becomes "Hi Invite!" and the item covers 3 to 9, which is
                // "Invite".
                item.startIndex = findStart;
                try {
                    JSONObject object = new JSONObject(tempStr);
                    // optString returns "" for a missing key, so a block without "n" is replaced
                    // by nothing and gets an empty range.
                    String key = object.optString("t");
                    String value = object.optString("n");
                    item.function = key;
                    item.newContent = value;
                    item.endIndex = item.startIndex + value.length();
                    listData.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // newContent stays null only when parsing failed; such a block is left as it is.
                if (item.newContent != null) {
                    // 替换内容
                    String replaceStr = content.replace(item.oldContent, item.newContent);
                    content = replaceStr;
                    // The old matcher is bound to the previous string, so a new one is made on the
                    // changed content and the search restarts from the beginning. A failed block
                    // keeps the old matcher, and the search simply moves past it.
                    m = p.matcher(content);
                }
            }
        }
        SpannableString spannableString = new SpannableString(content);

        if (isMatche) {
            for (HyperlinkItem hyperlinkItem : listData) {
                MyClick mc = new MyClick(context, hyperlinkItem);
                // Positions were taken from the text as it stood after each earlier replacement,
                // so they index the final content. The end index is exclusive.
                spannableString.setSpan(mc, hyperlinkItem.startIndex, hyperlinkItem.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_reply)),
                        hyperlinkItem.startIndex, hyperlinkItem.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        mTextView.setText(spannableString);

        if (!isMatche) {
            // Reached only when no <must> block appeared at all. The text has already been set,
            // and MClickableLink then attaches its own click handling.
            MClickableLink.getInstance().addClick(context, mTextView);
        }

        return spannableString;
    }

    /**
     * Holds the context and parsed item of one block, so a tap knows which page to open.
     */
    static class MyClick extends ClickableSpan {
        private final Context mContext;
        private HyperlinkItem item;

        public MyClick(Context context, HyperlinkItem item) {
            this.mContext = context;
            this.item = item;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Paints the link text red and removes the default underline on top of the normal span
            // drawing.
            ds.setColor(Color.RED);// 文本颜色
            ds.setUnderlineText(false);// 是否需要下划线
        }

        @Override
        public void onClick(View widget) {
            // Acts only when Utils.isFastDoubleClick3() returns false.
            if (!Utils.isFastDoubleClick3()) {
                Intent intent = new Intent();
                // 进入完善个人信息界面
                if (item.function.equals(UPDATE_INFO_PAGE)) {
                    intent.setClass(mContext, MineDetailEditActivity.class);
                    mContext.startActivity(intent);
                }
                // 进入邀请好友界面
                else if (item.function.equals(INVITE_FRIEND_PAGE)) {
                    intent.setClass(mContext, FriendAddActivity.class);
                    mContext.startActivity(intent);
                }
                // 进入创建公司界面
                else if (item.function.equals(CREATE_COMPANY_PAGE)) {
                    intent.setClass(mContext, ComCreateActivity.class);
                    mContext.startActivity(intent);
                }
                // 进入加入公司界面
                else if (item.function.equals(JOIN_COMPANY_PAGE)) {
                    intent.setClass(mContext, BindingActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * One parsed block: the original tagged text, its replacement and the replacement's range in
     * the final string.
     */
    static class HyperlinkItem {
        public String function; // 方法名字
        public String oldContent; // 旧的字符串
        public String newContent; // 新的字符串
        public int startIndex; // 起始下标
        public int endIndex; // 结束下标
    }
}
