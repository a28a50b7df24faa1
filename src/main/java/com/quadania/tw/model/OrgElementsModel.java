/*
 * Packages one organisation node together with its full child list and its parent list, so all
 * three can pass between components as one Parcelable. writeToParcel and the Parcel constructor
 * must handle the three values in the same order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A node of the organisation tree with its parents and all its children.
 */
public class OrgElementsModel implements Parcelable {

    private OrgGroupNode node;
    private List<OrgGroupNode> allChildList;
    private List<OrgGroupNode> parentNodes;

    public OrgElementsModel() {
    }

    protected OrgElementsModel(Parcel in) {
        // writeValue and readValue tag each value with its kind, so the node, both lists and any
        // nulls all round-trip. The class loader lets the parcel find OrgGroupNode when
        // rebuilding. readValue rebuilds a list as an ArrayList, and the casts to
        // List<OrgGroupNode> are unchecked.
        node = (OrgGroupNode) in.readValue(OrgElementsModel.class.getClassLoader());
        allChildList = (List<OrgGroupNode>) in.readValue(OrgElementsModel.class.getClassLoader());
        parentNodes = (List<OrgGroupNode>) in.readValue(OrgElementsModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(node);
        dest.writeValue(allChildList);
        dest.writeValue(parentNodes);
    }

    public static final Creator<OrgElementsModel> CREATOR = new Creator<OrgElementsModel>() {
        @Override
        public OrgElementsModel createFromParcel(Parcel in) {
            return new OrgElementsModel(in);
        }

        @Override
        public OrgElementsModel[] newArray(int size) {
            return new OrgElementsModel[size];
        }
    };

    public OrgGroupNode getNode() {
        return node;
    }

    public void setNode(OrgGroupNode node) {
        this.node = node;
    }

    public List<OrgGroupNode> getAllChildList() {
        return allChildList;
    }

    public void setAllChildList(List<OrgGroupNode> allChildList) {
        this.allChildList = allChildList;
    }

    public List<OrgGroupNode> getParentNodes() {
        return parentNodes;
    }

    public void setParentNodes(List<OrgGroupNode> parentNodes) {
        this.parentNodes = parentNodes;
    }
}
