/*
 * Carries only an offset, an int that defaults to zero, exposed read-only.
 */
package com.quadania.tw.model.crm;

import java.io.Serializable;

/**
 * A follow-up record of a CRM customer; the offset pages the list.
 */
public class FollowUpModel implements Serializable {

    private int offset;

    public FollowUpModel() {
    }

    public int getOffset() {
        return offset;
    }
}
