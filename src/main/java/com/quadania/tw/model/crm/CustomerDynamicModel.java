/*
 * Describes one entry of a customer's activity feed: its creation time, a big type and a type as
 * ints, and the business id it refers to, all read-only.
 */
package com.quadania.tw.model.crm;

import java.io.Serializable;

/**
 * One entry of a CRM customer's activity list.
 */
public class CustomerDynamicModel implements Serializable {

    private long createTime;
    private int dynamicBigType;
    private int dynamicType;
    private String businessId;

    public CustomerDynamicModel() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDynamicBigType() {
        return dynamicBigType;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public String getBusinessId() {
        return businessId;
    }
}
