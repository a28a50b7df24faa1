/*
 * Translates between the game's raw chat encoding and the app's local form. Incoming GBK bytes are
 * scanned for two-byte codes in emoji ranges, which are rewritten as "[#&id]" tags; outgoing text
 * has those tags turned back into two-byte ids before sending. The class also maps message and
 * chat types between the MobileAppInterface and MessageChat enums, and derives channel ids and
 * "channel.groupId" keys from the account held by AccountManager. It picks country names, titles,
 * avatars and channel icons, falling back to a default when an index is bad.
 */
package com.braredex.chat.socket.Util.game;

import android.text.TextUtils;

import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.R;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.constant.GameConstant;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息中间件-用于兼容转换
 */
public class MessageCenterBrige {

    /**
     * 贴图表情的具体格式例子：[#&1036]  1036这个数字就是表情的ID
     */
    private static final String EMOJI_REX = "\\[\\#\\&\\d+\\]";
    /**
     * Pulls the numeric id out of a tag already matched by EMOJI_REX.
     */
    private static final String EMOJI_ID = "\\d+";
    /**
     * Any code above 0xff80 counts as an emoji, whatever the ranges below say.
     */
    private static final int c_nPicCharBase = 0xff80;
    private static final int c_nPicIdBaseNew = 1000;
    private static final int c_nPicCharBaseNew = 0x3080;
    /**
     * The Char constants chain into consecutive 256-wide ranges starting at 0x3080, 0x3180,
     * 0x3280, 0x3380 and 0x3480, ending at c_nPicCharMaxNew = 0x3580. The Id constants chain the
     * same way from 1000 through 1101, 1200, 1400 and 1600.
     */
    private static final int c_nPicCharClassBase = 0x3080;
    private static final int c_nPicIdClassBase = 1000;
    private static final int c_nPicCharDuDuBase = c_nPicCharClassBase + 256;
    private static final int c_nPicIdDuDuBase = c_nPicIdClassBase + 101;
    private static final int c_nPicCharSpecialBase = c_nPicCharDuDuBase + 256;
    private static final int c_nPicIdSpecialBase = c_nPicIdDuDuBase + 99;
    private static final int c_nPicCharDuDuPropBase = c_nPicCharSpecialBase + 256;
    private static final int c_nPicIdDuDuPropBase = c_nPicIdSpecialBase + 200;
    private static final int c_nPicCharLigeBase = c_nPicCharDuDuPropBase + 256;
    private static final int c_nPicIdLigeBase = c_nPicIdDuDuPropBase + 200;
    private static final int c_nPicCharMaxNew = c_nPicCharLigeBase + 256;
    private static final int c_nPicOneRangeMaxCount = 128;

    public static String getCountryName(int countryId) {
        // Ids outside the array bounds, negatives included, fall back to entry 0.
        if (countryId < 0 || countryId >= GameConstant.COUNTRY_NAMES.length) {
            countryId = 0;
        }
        return GameConstant.COUNTRY_NAMES[countryId];
    }

    public static String getCountryNameLatin(int countryId) {
        // Same fallback to entry 0 as getCountryName, applied to the Latin names.
        if (countryId < 0 || countryId >= GameConstant.COUNTRY_NAMES_LATIN.length) {
            countryId = 0;
        }
        return GameConstant.COUNTRY_NAMES_LATIN[countryId];
    }

    public static String getOfficial(int official) {
        // Out-of-range titles fall back to entry 0 of OFFICIAL_ARRAY.
        if (official < 0 || official >= GameConstant.OFFICIAL_ARRAY.length) {
            official = 0;
        }
        return GameConstant.OFFICIAL_ARRAY[official];
    }

    /**
     * Because the test is sex % 2 == 1, values 1 and 3 give the male avatar and 0 and 2 the female
     * one. Negative odd values such as -1 also give the female avatar, since Java's remainder
     * keeps the sign.
     */
    public static int getSexAvatar(int sex) {
        //奇数-男，偶数-女
        return (sex % 2 == 1) ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female;
    }

    /**
     * Always returns true, so callers get no condition from it.
     */
    public static boolean isShowRedBag() {
        return true;
    }

    /**
     * 获取世界频道说话花费元宝数
     *
     * @return
     */
    public static int getWorldSpeakCost() {
        // Level 0 costs 0, levels 1–90 cost 10 and 91–130 cost 25. Anything else, including levels
        // above 130 and negative values, costs 50. Example: level 95 costs 25.
        long lvl = AccountManager.getInst().getUserLevel();
        return lvl == 0 ? 0
                : (lvl >= 1 && lvl <= 90) ? 10
                : (lvl >= 91 && lvl <= 130) ? 25 : 50;
    }

    /**
     * 判断是否是表情
     *
     * @param code
     * @return boolean
     */
    private static boolean isEmoji(int code) {
        // The else branch is reached only when code > 0xff80 or code lies in [0x3080, 0x3580]. Its
        // range checks cover that whole span, so the result amounts to code > 0xff80 || 0x3080 <=
        // code <= 0x3580. Example: 0x3100 gives true, 0x4e2d gives false.
        if (code <= c_nPicCharBase && !(code >= c_nPicCharBaseNew && code <= c_nPicCharMaxNew)) {
            return false;
        } else {
            return code > c_nPicCharBase || (code >= c_nPicCharLigeBase || code >= c_nPicCharDuDuPropBase && code < c_nPicCharLigeBase || code >= c_nPicCharSpecialBase && code < c_nPicCharDuDuPropBase || code >= c_nPicCharDuDuBase && code < c_nPicCharSpecialBase || code >= c_nPicCharClassBase && code < c_nPicCharDuDuBase);
        }
    }

    /**
     * 原始消息转本地消息
     *
     * @param data        原始消息内容
     * @return 要解析的数组
     */
    public static String parseZTMsgToMust(byte[] data) {
        // Null or empty input yields "". A single byte is decoded as plain GBK without scanning.
        String ret = "";
        if (data != null && data.length != 0) {
            ret = new String(data, Charset.forName("gbk"));
            if (data.length >= 2) {
                StringBuilder builder = new StringBuilder();
                int start = 0;
                int len = data.length;
                // Bytes below 128 are single-byte characters and are passed over. A byte of 128 or
                // more starts a pair whose second byte the i++ below always skips. The loop stops
                // at len - 1, so a lone trailing byte is never read as a lead byte but is still
                // included by the final append.
                for (int i = 0; i < len - 1; i++) {
                    int code = 0xff & data[i];
                    if (code >= 128) {
                        byte[] tmp = StreamUtils.subBytes(data, i, 2);
                        // The pair is combined by StreamUtils.byteToShort and read unsigned.
                        // Example: a pair giving 0x3100 becomes code 12544 and is written as
                        // "[#&12544]".
                        code = StreamUtils.getUnsignedShort(StreamUtils.byteToShort(tmp));
                        if (isEmoji(code)) {
                            // Flushes the plain text since the last emoji before adding the tag.
                            // start then moves past the pair so its bytes are not decoded again.
                            builder.append(new String(data, start, i - start, Charset.forName("gbk")));
                            builder.append("[#&").append(code).append("]");
                            start = i + 2;
                        }
                        i++;
                    }
                }
                // Appends whatever follows the last emoji, which is the whole input when no emoji
                // was found.
                builder.append(new String(data, start, len - start, Charset.forName("gbk")));
                ret = builder.toString();
            }
        }

        return ret;
    }

    /**
     * 本地消息转原始消息
     *
     * @param data 要解析的数组
     * @return 原始消息内容
     */
    public static byte[] parseMustToZTMsg(byte[] data) {
        // Inputs shorter than two bytes are returned unchanged. The tag list comes from a string
        // decoded with the platform default charset, while the matching runs on the raw bytes.
        if (data != null && data.length >= 2) {
            try {
                List<EmojiReplace> replaceContentLst = replaceToZtContent(new String(data));
                if (replaceContentLst != null && replaceContentLst.size() > 0) {
                    // Each entry stands for one distinct tag. Every occurrence of its src bytes is
                    // cut out and replaced by its two dst bytes.
                    for (EmojiReplace emojiReplace : replaceContentLst) {
                        if (emojiReplace != null && emojiReplace.src != null && emojiReplace.dst != null) {
                            // 长度只要不小于一个匹配表情就继续进行匹配
                            for (int i = 0; i < data.length - emojiReplace.src.length + 1; ) {
                                boolean bEq = true;
                                for (int m = 0; m < emojiReplace.src.length; ++m) {
                                    if (data[i + m] != emojiReplace.src[m]) {
                                        bEq = false;
                                        break;
                                    }
                                }
                                if (bEq) {
                                    // Rebuilds data as prefix + dst + suffix. Example: src
                                    // "[#&1036]" (8 bytes) found at i = 2 in a 12-byte array gives
                                    // 2 + 2 + 2 = 6 bytes.
                                    byte[] ret = StreamUtils.subBytes(data, 0, i);
                                    ret = StreamUtils.appendBytes(ret, emojiReplace.dst);
                                    ret = StreamUtils.appendBytes(ret, StreamUtils.subBytes(data, i + emojiReplace.src.length, data.length - i - emojiReplace.src.length));
                                    data = ret;
                                    // 通过此方式，模拟for遍历，并修改索引值i，重新遍历替换后的字符串
                                    i = i + emojiReplace.dst.length;
                                } else {
                                    // 未匹配，继续遍历
                                    i++;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any failure, such as an id too long for Integer.valueOf, the partly replaced
                // data is returned, because data is reassigned as the replacements proceed.
                LogUtil.exception(e);
                return data;
            }
        }

        return data;
    }

    /**
     * 将本地表情内容转化成原始消息
     *
     * @param emoji
     * @return
     */
    private static List<EmojiReplace> replaceToZtContent(String emoji) {
        // Handles the first tag, then recurses on the string with every copy of that tag replaced.
        // Each distinct tag therefore yields one entry, and the recursion goes as deep as there
        // are distinct tags. Example: "a[#&1036]b[#&1036]" gives a single entry, with src
        // "[#&1036]" and dst shortToByte(1036).
        List<EmojiReplace> lst = new ArrayList<>();
        // Encodes as GBK, then decodes back with the platform default charset.
        String gbk = new String(emoji.getBytes(Charset.forName("gbk")));
        Pattern pattern = Pattern.compile(EMOJI_REX);
        Matcher matcher = pattern.matcher(gbk);
        if (matcher.find()) {
            String src = gbk.substring(matcher.start(), matcher.end());
            Pattern patternId = Pattern.compile(EMOJI_ID);
            Matcher matcherId = patternId.matcher(src);
            if (matcherId.find()) {
                String id = src.substring(matcherId.start(), matcherId.end());
                // The id is narrowed to short, so ids above 32767 wrap negative and ids above
                // 65535 lose their high bits.
                short emojiId = (short) Integer.valueOf(id).intValue();
                byte[] bs = StreamUtils.shortToByte(emojiId);
                String emojiStr = new String(bs);
                // String.replace swaps every copy of this tag, so the recursive call only finds
                // tags with other ids.
                gbk = gbk.replace(src, emojiStr);

                EmojiReplace emojiReplace = new EmojiReplace();
                emojiReplace.src = src.getBytes();
                emojiReplace.dst = bs;
                lst.add(emojiReplace);

                List<EmojiReplace> replacePatterns = replaceToZtContent(gbk);
                if (replacePatterns != null && replacePatterns.size() > 0) {
                    lst.addAll(replacePatterns);
                }
            }
        }

        return lst;
    }

    /**
     * 本地消息类型转原始消息类型
     *
     * @param messageType
     * @return
     */
    public static MobileAppInterface.MsgType mustMsgTypeToZT(MessageChat.MessageType messageType) {
        // Any type not listed here, including null, maps to MsgType_Text.
        MobileAppInterface.MsgType msgType;
        if (messageType == MessageChat.MessageType.Charcter) {
            msgType = MobileAppInterface.MsgType.MsgType_Text;
        } else if (messageType == MessageChat.MessageType.Audio) {
            msgType = MobileAppInterface.MsgType.MsgType_Voice;
        } else if (messageType == MessageChat.MessageType.Picture) {
            msgType = MobileAppInterface.MsgType.MsgType_Pic;
        } else if (messageType == MessageChat.MessageType.Vedio) {
            msgType = MobileAppInterface.MsgType.MsgType_Video;
        } else if (messageType == MessageChat.MessageType.RedBag) {
            msgType = MobileAppInterface.MsgType.MsgType_RedBag;
        } else if (messageType == MessageChat.MessageType.SeptAnswerQuestion) {
            msgType = MobileAppInterface.MsgType.MsgType_Sept_Answer_Question;
        } else {
            msgType = MobileAppInterface.MsgType.MsgType_Text;
        }
        return msgType;
    }

    /**
     * 获取聊天内容对应的信息类型
     *
     * @param msgType
     * @return
     */
    public static MessageChat.MessageType messageTypeToMust(MobileAppInterface.MsgType msgType) {
        MessageChat.MessageType messageType;
        // msgType must be non-null. Numbers 1–6 map one to one, and any other number maps to
        // Charcter.
        switch (msgType.getNumber()) {
            case 1:
                messageType = MessageChat.MessageType.Charcter;
                break;
            case 2:
                messageType = MessageChat.MessageType.Audio;
                break;
            case 3:
                messageType = MessageChat.MessageType.Picture;
                break;
            case 4:
                messageType = MessageChat.MessageType.Vedio;
                break;
            case 5:
                messageType = MessageChat.MessageType.RedBag;
                break;
            case 6:
                messageType = MessageChat.MessageType.SeptAnswerQuestion;
                break;
            default:
                messageType = MessageChat.MessageType.Charcter;
                break;
        }
        return messageType;
    }

    /**
     * 获取频道ID
     *
     * @param chatType mustChatTye
     * @return channelId
     */
    public static int getChannelIdWithChatType(MobileAppInterface.ChatType chatType) {
        // Returns -1 when there is no user info, for unknown chat type numbers, and for 5 or 6
        // when the user has no sept or union. Number 2 always gives 0, while 3 and 4 both give the
        // account's country id. chatType must be non-null once a user exists.
        MobileAppUserInfo user = AccountManager.getInst().getUserInfo();
        if (user != null) {
            switch (chatType.getNumber()) {
                case 2: // 世界
                    return 0;

                case 3: // 盟国
                    return AccountManager.getInst().getCountryId();

                case 4: // 国家
                    return AccountManager.getInst().getCountryId();

                case 5: // 家族
                    if (user.sept != null) {
                        return AccountManager.getInst().getUserInfo().sept.id;
                    }
                    break;

                case 6: // 帮会
                    if (user.union != null) return AccountManager.getInst().getUserInfo().union.id;
                    break;

                case 7: // 队伍
                    return AccountManager.getInst().getMyTeamId();

                default:
                    break;
            }
        }

        return -1;
    }

    public static int getChannelImage(int channelId) {
        int resId;
        // The cases use the same numbers as the ChatType cases in getChannelIdWithChatType, not
        // the ids it returns. Any other value gets the world icon.
        switch (channelId) {
            case 2:
                resId = R.drawable.ic_channel_world;
                break;
            case 3:
                resId = R.drawable.ic_channel_union_country;
                break;
            case 4:
                resId = R.drawable.ic_channel_country;
                break;
            case 5:
                resId = R.drawable.ic_channel_family;
                break;
            case 6: // 联盟
                resId = R.drawable.ic_channel_union;
                break;
            case 7: // 队伍
                resId = R.drawable.ic_channel_team;
                break;
            default://世界
                resId = R.drawable.ic_channel_world;
                break;
        }

        return resId;
    }

    /**
     * 表情替换对象
     */
    static class EmojiReplace {
        /**
         * Tag bytes in the platform default charset, such as "[#&1036]".
         */
        public byte[] src;
        /**
         * The two bytes StreamUtils.shortToByte makes from the tag's id.
         */
        public byte[] dst;
    }

    /**
     * 游戏群信息
     */
    public static class GameGroupInfo {

        /**
         * Key of the form "channel.groupId"; one constructor builds it, the other parses it.
         */
        public String mustGroupId;
        public int channel;
        public int groupId;

        /**
         * ChatType_World forces groupId 0, and ChatType_Country uses the account's country id,
         * ignoring the argument; every other type keeps it. Example: a type whose number is 7 with
         * groupId 15 gives "7.15".
         */
        public GameGroupInfo(MobileAppInterface.ChatType chatType, int groupId) {
            channel = chatType.getNumber();
            if (chatType == MobileAppInterface.ChatType.ChatType_World) {
                this.groupId = 0;
            } else {
                if (chatType == MobileAppInterface.ChatType.ChatType_Country) {
                    this.groupId = AccountManager.getInst().getCountryId();
                } else {
                    this.groupId = groupId;
                }
            }
            mustGroupId = channel + "." + this.groupId;
        }

        /**
         * Parses "channel.groupId": "5.12" gives 5 and 12, and parts after a second dot are
         * ignored. Empty input or input with no dot gives 0 and 0. Non-numeric parts, or a missing
         * second part as in "5.", throw inside the try; the catch then resets both fields to 0
         * even if channel was already parsed, while mustGroupId keeps the raw input.
         */
        public GameGroupInfo(String mustGroupId) {
            try {
                this.mustGroupId = mustGroupId;
                if (!TextUtils.isEmpty(mustGroupId) && mustGroupId.contains(".")) {
                    String[] arr = mustGroupId.split("\\.");
                    channel = Integer.valueOf(arr[0]);
                    groupId = Integer.valueOf(arr[1]);
                } else {
                    channel = groupId = 0;
                }
            } catch (Exception e) {
                LogUtil.exception(e);
                this.mustGroupId = mustGroupId;
                channel = groupId = 0;
            }
        }
    }
}
