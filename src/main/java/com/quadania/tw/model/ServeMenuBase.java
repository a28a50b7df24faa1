/*
 * Holds one chat-menu entry as read-only data. Every field has only a getter and the constructor
 * takes no values, so ints stay 0 and strings stay null unless the fields are filled from outside,
 * for example by Java deserialization.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One entry of a service account's chat menu: what it does (menuType), its content and level.
 */
public class ServeMenuBase implements Serializable {

    private int menuType;
    private int menuContentType;
    private String menuContent;
    private String uuid;
    private int level;

    public ServeMenuBase() {
    }

    public int getMenuType() {
        return menuType;
    }

    public int getMenuContentType() {
        return menuContentType;
    }

    public String getMenuContent() {
        return menuContent;
    }

    public String getUuid() {
        return uuid;
    }

    public int getLevel() {
        return level;
    }
}
