/*
 * Holds a square notice from the socket: the menu it belongs to, an avatar to show, a total and a
 * new-content marker. Each field has a plain getter and setter with no checks.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A square (bulletin) notice pushed over the socket.
 */
public class SquareSocketModel implements Serializable {

    private String menuId;
    private String avatarUrl;
    /**
     * total and hasNew are ints with no range enforced. Any value a caller sets, negative
     * included, is kept as is.
     */
    private int total;
    private int hasNew;

    public SquareSocketModel() {
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }
}
