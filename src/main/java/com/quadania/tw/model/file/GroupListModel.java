/*
 * Pairs a group's name with the list of files shared in it.
 */
package com.quadania.tw.model.file;

import java.io.Serializable;
import java.util.List;

/**
 * A group with the files shared in it.
 */
public class GroupListModel implements Serializable {

    private List<GroupFileModel> groupFileModelList;
    private String groupListName;

    public GroupListModel() {
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this model.
     */
    public List<GroupFileModel> getGroupFileModelList() {
        return groupFileModelList;
    }

    public String getGroupListName() {
        return groupListName;
    }
}
