/*
 * Bundles a group name with its list of LabelGroupItemModel entries. Both fields are read-only
 * here, and labels stays null if nothing fills it.
 */
package com.quadania.tw.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of labels with its name.
 */
public class LabelGroupModel implements Serializable {

    private String groupName;
    private List<LabelGroupItemModel> labels;

    public LabelGroupModel() {
    }

    public String getGroupName() {
        return groupName;
    }

    public List<LabelGroupItemModel> getLabels() {
        return labels;
    }
}
