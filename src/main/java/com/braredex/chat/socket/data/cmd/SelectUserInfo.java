/*
 * A plain holder for one character's listing fields: id, name, type, face, level, country, timing
 * and zone values, and home map. It has no encoding or decoding of its own.
 */
package com.braredex.chat.socket.data.cmd;

public class SelectUserInfo
{
    public int id;
    public byte[] name;
    public byte[] countryName; // 国家名称
    public int bitmask;
    public short type;
    public short face;
    public short level;
    public short country; // 国家代号
    public long forbidTime; // 禁止时间
    public int icqmask;
    public int round;
    public int createtime;
    public int zone_state;
    public int merge_zoneid;
    public int target_zone;
    public int change_zone_type;
    public int mapid; // 主城地图id
    public byte[] mapName; // 主城地图名称
    public byte travel; // 游历等级
}
