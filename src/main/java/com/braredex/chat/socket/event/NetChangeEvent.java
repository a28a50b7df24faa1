package com.braredex.chat.socket.event;

/**
 * <p>Title: NetChangeEvent</p>
 * <p>Description: 网络变化事件</p>
 */
public class NetChangeEvent {
}
