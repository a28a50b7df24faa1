/*
 * Carries the outcome of a login or logout step: a success flag plus an error code that stays 0
 * unless one is passed.
 */
package com.braredex.chat.socket.event;

/**
 * <p>Description: 用户登陆/注销状态事件</p>
 */
public class LoginProgressEvent {
    public boolean success;
    public int code;

    /**
     * 默认code为0
     */
    public LoginProgressEvent(boolean success) {
        this.success = success;
    }

    /**
     * 带错误码的构造函数
     */
    public LoginProgressEvent(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
