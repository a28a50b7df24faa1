/*
 * A mutable, Serializable record of one business item. It holds the uuid, name, type, date as a
 * string, a file-damage int flag and raw JSON data, and is filled through setters.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A business record (task, report...) whose files are waiting for upload.
 */
public class AssociatedFileModel implements Serializable {

    private String uuid;
    private String businessName;
    private String businessType;
    private String businessDate;
    /**
     * An int flag. Its default of 0 is used until setIsFileDamage is called.
     */
    private int isFileDamage;
    /**
     * Kept as an unparsed JSON string; parsing is up to the reader.
     */
    private String jsonData;

    public AssociatedFileModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public int getIsFileDamage() {
        return isFileDamage;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setIsFileDamage(int isFileDamage) {
        this.isFileDamage = isFileDamage;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
