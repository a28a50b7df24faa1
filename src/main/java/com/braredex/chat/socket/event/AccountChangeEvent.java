package com.braredex.chat.socket.event;

/**
 * <p>Description: 用户信息框更新event</p>
 */
public class AccountChangeEvent {

}
