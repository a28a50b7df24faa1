/*
 * Carries a dataType byte and a MainUserData in addition to NullCmd's header fields.
 */
package com.braredex.chat.socket.data.cmd;

/**
 * 游戏指令——主用户信息
 */
public class MainUserDataUserCmd extends NullCmd
{
    public static final int MAIN_USER_DATA_USERCMD_PARA = 2;

    public byte dataType;
    public MainUserData data;
}
