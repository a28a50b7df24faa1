/*
 * Holds a CRM customer's name and uuid, readable through getters only.
 */
package com.quadania.tw.model.crm;

import java.io.Serializable;

/**
 * The details of a CRM customer.
 */
public class CustomerDetailModel implements Serializable {

    private String name;
    private String uuid;

    public CustomerDetailModel() {
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }
}
