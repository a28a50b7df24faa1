/*
 * Describes one row of a CRM or statistics menu with id, name, type, optional image url and
 * description. The two constructors build a row without an icon or with one.
 */
package com.quadania.tw.model.crm;

import java.io.Serializable;

/**
 * One row of a CRM or statistics menu; type -1 marks a section header.
 */
public class CrmModel implements Serializable {

    private int id;
    private String name;
    private int type;
    private String imageUrl;
    /**
     * desc is set by no constructor and has no setter, so in the shown code it stays null.
     */
    private String desc;

    public CrmModel() {
    }

    /**
     * 分组标题行(type为-1)或不带图标的项
     */
    public CrmModel(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public CrmModel(int id, String name, String imageUrl, int type) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }
}
