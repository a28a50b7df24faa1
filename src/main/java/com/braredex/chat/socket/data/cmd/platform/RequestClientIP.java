/*
 * Platform request with no fields of its own, identified by parameter value 15.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.data.cmd.NullCmd;

/**
 * 平台指令——请求客户端的IP（服务器以 ReturnClientIP 回复，作为登录密码的key）
 */
public class RequestClientIP extends NullCmd
{
    public static final int REQUEST_CLIENT_IP_PARA = 15;
}
