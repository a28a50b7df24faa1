/*
 * Holds one emoji's drawable, coding and display name, which never change, plus a mutable
 * common-use flag.
 */
package com.quadania.component.emoji;

/**
 * 一个表情：图片资源、编码（如 "[#&12928]"）和显示名称（如 "[挨打]"）
 */
public class EmojiModel {

    private final int drawable;
    private final String coding;
    private final String name;

    //是否是用户常用表情：1 是，0 否；表情面板按它分组
    private int userExpression;

    public EmojiModel(int drawable, String coding, String name) {
        this.drawable = drawable;
        this.coding = coding;
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getCoding() {
        return coding;
    }

    public String getName() {
        return name;
    }

    public int getUserExpression() {
        return userExpression;
    }

    /**
     * Stored as 1 or 0 even though it is set with a boolean, and getUserExpression returns that
     * int.
     */
    public void setUserExpression(boolean userExpression) {
        this.userExpression = userExpression ? 1 : 0;
    }

    /**
     * 复制一份，常用表情标记也一并复制
     */
    public EmojiModel copyEmojiModel() {
        // The constructor leaves the flag at 0, so the copy sets it by hand.
        EmojiModel model = new EmojiModel(drawable, coding, name);
        model.userExpression = userExpression;
        return model;
    }
}
