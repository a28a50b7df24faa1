/*
 * Pairs a label id with a count. amount is the only field that can change after creation, through
 * setAmount.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One label of a label group, with how often it was given.
 */
public class LabelGroupItemModel implements Serializable {

    private String id;
    private int amount;

    public LabelGroupItemModel() {
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
