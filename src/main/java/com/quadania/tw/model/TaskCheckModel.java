/*
 * One check item of a task, held with plain accessors. The delete marker, status and order are
 * ints, and selected is a local boolean a caller can toggle.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A check item of a task.
 */
public class TaskCheckModel implements Serializable {

    /**
     * isDel is an int, not a boolean. This class keeps whatever number is set.
     */
    private int isDel;
    private String uuid;
    private String itemName;
    private int itemStatus;
    /**
     * selected has a setter while itemStatus does not, so selected is the state a caller changes
     * locally.
     */
    private boolean selected;
    /**
     * orderCode defaults to 0 until a caller sets it.
     */
    private int orderCode;

    public TaskCheckModel() {
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getUuid() {
        return uuid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setOrderCode(int orderCode) {
        this.orderCode = orderCode;
    }
}
