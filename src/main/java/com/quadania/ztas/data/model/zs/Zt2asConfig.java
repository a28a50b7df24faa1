/*
 * All four fields are strings, so values such as a read time are stored and compared as text.
 */
package com.quadania.ztas.data.model.zs;

/**
 * One stored setting: for a news item the id is the item's id, subType its parent list and value
 * the time it was last read.
 */
public class Zt2asConfig {
    public String id;
    public String type;
    public String subType;
    public String value;
}
