package com.quadania.ztas.data.model;

/**
 * 远程会话信息：服务器按识别码和验证码给出的远程桌面插件和声音插件的连接地址与会话
 */
public class RemoteSessionInfo {

    /** 远程桌面插件地址 */
    public String address;
    /** 远程桌面插件会话 */
    public String session;
    /** 声音插件地址 */
    public String soundaddress;
    /** 声音插件会话 */
    public String soundsession;
}
