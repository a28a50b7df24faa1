package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.component.widget.treelist.TreeNodeId;
import com.quadania.component.widget.treelist.TreeNodeLabel;
import com.quadania.component.widget.treelist.TreeNodePid;

/**
 * A node of the organisation tree; it is a tree-list node through the id, parent id and label
 * annotations.
 */
public class OrgGroupNode implements Parcelable {

    @TreeNodeLabel
    private String name;
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String parentID;
    private int icon = -1; // 图标资源，-1为没有
    private int empNum;
    private int level;
    private int background; // 列表项背景资源

    public OrgGroupNode() {
    }

    protected OrgGroupNode(Parcel in) {
        name = in.readString();
        id = in.readString();
        parentID = in.readString();
        icon = in.readInt();
        empNum = in.readInt();
        level = in.readInt();
        background = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(parentID);
        dest.writeInt(icon);
        dest.writeInt(empNum);
        dest.writeInt(level);
        dest.writeInt(background);
    }

    public static final Creator<OrgGroupNode> CREATOR = new Creator<OrgGroupNode>() {
        @Override
        public OrgGroupNode createFromParcel(Parcel in) {
            return new OrgGroupNode(in);
        }

        @Override
        public OrgGroupNode[] newArray(int size) {
            return new OrgGroupNode[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public int getIcon() {
        return icon;
    }

    public int getEmpNum() {
        return empNum;
    }

    public void setEmpNum(int empNum) {
        this.empNum = empNum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
