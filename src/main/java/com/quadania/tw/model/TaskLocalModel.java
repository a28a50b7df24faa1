/*
 * Holds a task created offline until it can be sent. It keeps the request JSON as text, the
 * picture paths as a list, the attached files as one string, and a client-side task id.
 */
package com.quadania.tw.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task created offline: its request JSON, its pictures and its attached files.
 */
public class TaskLocalModel implements Serializable {

    private String clientTaskId;
    private String json;
    /**
     * setPictureList stores the list it is given, not a copy. Later changes to the caller's list
     * show up here, and a null list stays null.
     */
    private List<String> pictureList;
    /**
     * commonFiles is a single String, unlike the pictures, which are a list.
     */
    private String commonFiles;

    public TaskLocalModel() {
    }

    public String getJson() {
        return json;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public String getCommonFiles() {
        return commonFiles;
    }

    public void setClientTaskId(String clientTaskId) {
        this.clientTaskId = clientTaskId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setCommonFiles(String commonFiles) {
        this.commonFiles = commonFiles;
    }
}
