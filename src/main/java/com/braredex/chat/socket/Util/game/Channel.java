/*
 * Constant Chinese display names for the chat channels: world, country, allied country, union,
 * team, sept and user-created group. Each constant holds its channel's label text.
 */
package com.braredex.chat.socket.Util.game;

public class Channel {

    /**
     * 世界频道
     */
    public static final String WORLD = "世界频道";

    /**
     * 国家频道
     */
    public static final String COUNTRY = "国家频道";

    /**
     * 联盟国家频道
     */
    public static final String UNION_COUNTRY = "盟国频道";

    /**
     * 联盟频道
     */
    public static final String UNION = "帮会频道";

    /**
     * 队伍频道
     */
    public static final String TEAM = "队伍频道";

    /**
     * 家族频道
     */
    public static final String SEPT = "家族频道";

    /**
     * 自建频道
     */
    public static final String GROUP = "自建频道";
}
