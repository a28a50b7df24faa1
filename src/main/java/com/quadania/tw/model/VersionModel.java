/*
 * Holds one update-check result. It is set either all at once through the six-argument constructor
 * or left at defaults by the empty one. There are no setters, so a filled instance does not change
 * afterwards.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * An app version from the update check.
 */
public class VersionModel implements Serializable {

    private int update;
    private String note;
    /**
     * update and forcedUpdate are ints, not booleans, and this class does not say which values
     * mean yes.
     */
    private int forcedUpdate;
    private int code;
    private String updateUrl;
    private String version;

    public VersionModel() {
    }

    /**
     * Arguments are taken in the field order update, note, forcedUpdate, code, updateUrl, version.
     * Swapping the three ints would compile silently.
     */
    public VersionModel(int update, String note, int forcedUpdate, int code, String updateUrl, String version) {
        this.update = update;
        this.note = note;
        this.forcedUpdate = forcedUpdate;
        this.code = code;
        this.updateUrl = updateUrl;
        this.version = version;
    }

    public int getUpdate() {
        return update;
    }

    public String getNote() {
        return note;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public int getCode() {
        return code;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }
}
