/*
 * A Serializable address-book contact with only setters: name, phone and sortKey, all strings that
 * default to null.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A contact of the address book.
 */
public class ContactModel implements Serializable {

    private String name;
    private String phone;
    private String sortKey;

    public ContactModel() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
