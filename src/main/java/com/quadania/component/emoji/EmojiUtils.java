/*
 * Converts emoji ids to text codings, and text codings to the server form.
 */
package com.quadania.component.emoji;

/**
 * 表情编码的转换
 *
 * 文本里的表情编码为 "[#&id]"，服务器保存常用表情时用 "e_id"
 */
public class EmojiUtils {

    private static final String EMOJI_FORMAT = "[#&%s]";
    private static final String SERVER_CODE_HEAD = "e_";

    /**
     * @param id 表情id，如 "12928"
     * @return 表情编码，如 "[#&12928]"
     */
    public static String getTWEmojiCodingFromId(String id) {
        return String.format(EMOJI_FORMAT, id);
    }

    /**
     * @param coding 表情编码，如 "[#&12928]"
     * @return 服务器的表情编码，如 "e_12928"
     */
    public static String getTwServerCodeFromEmojiCode(String coding) {
        // Drops the 3-char "[#&" prefix and the closing bracket, so "[#&12928]" gives "12928" and
        // then "e_12928"; a coding shorter than 3 chars throws.
        String id = coding.substring(3, coding.length() - 1);
        return SERVER_CODE_HEAD + id;
    }
}
