/*
 * Holds a CRM customer's uuid, name and thumbnail url.
 */
package com.quadania.tw.model.crm;

import java.io.Serializable;

/**
 * A CRM customer: id (uuid), name and picture.
 */
public class CustomerModel implements Serializable {

    private String thumbImageUrl;
    private String name;
    private String uuid;

    public CustomerModel() {
    }

    /**
     * Builds a customer from uuid and name only; thumbImageUrl stays null, so callers showing the
     * picture must handle that.
     */
    public CustomerModel(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }
}
