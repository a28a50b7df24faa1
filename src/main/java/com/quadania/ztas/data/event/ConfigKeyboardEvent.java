/*
 * Event object that carries the saved list of RemoteKey entries to its subscribers.
 */
package com.quadania.ztas.data.event;

import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;

import java.util.List;

/**
 * <p>Description: 自定义键盘已保存，远程控制的按键菜单随之更新</p>
 */
public class ConfigKeyboardEvent {

    public List<RemoteKey> data;

    public ConfigKeyboardEvent(List<RemoteKey> data) {
        this.data = data;
    }
}
