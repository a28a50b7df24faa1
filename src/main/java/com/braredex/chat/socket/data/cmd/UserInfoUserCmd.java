/*
 * Holds a size count, a SelectUserInfo array and raw data bytes.
 */
package com.braredex.chat.socket.data.cmd;

/**
 * 游戏指令——角色显示消息
 */
public class UserInfoUserCmd extends NullCmd
{
    public int size;
    public SelectUserInfo[] charInfo;

    public byte[] data;

}
