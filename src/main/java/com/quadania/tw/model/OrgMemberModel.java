/*
 * Extends MemberModel with a list of org group nodes and a default uuid string, and adds them to
 * the parcel. The superclass writes its fields first, followed by the list and then the string,
 * and the Parcel constructor reads them back in that same order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrgMemberModel extends MemberModel implements Parcelable
{
    private ArrayList<OrgGroupNode> orgList;
    private String defaultComUUid;

    public OrgMemberModel()
    {
    }

    public OrgMemberModel(OrgMemberModel model)
    {
        // The list reference is assigned rather than copied, so both models share one list and
        // changes to it show through both.
        super(model);
        this.orgList = model.getOrgList();
    }

    public OrgMemberModel(MemberModel model)
    {
        // Copies only the MemberModel part, so orgList and defaultComUUid start out null.
        super(model);
    }

    protected OrgMemberModel(Parcel in)
    {
        super(in);
        // Reads back the list that writeTypedList wrote, building each element with
        // OrgGroupNode.CREATOR. A list written as null comes back as null.
        orgList = in.createTypedArrayList(OrgGroupNode.CREATOR);
        defaultComUUid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(orgList);
        dest.writeString(defaultComUUid);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<OrgMemberModel> CREATOR = new Creator<OrgMemberModel>()
    {
        @Override
        public OrgMemberModel createFromParcel(Parcel in)
        {
            return new OrgMemberModel(in);
        }

        @Override
        public OrgMemberModel[] newArray(int size)
        {
            return new OrgMemberModel[size];
        }
    };

    public ArrayList<OrgGroupNode> getOrgList()
    {
        return orgList;
    }

    public void setOrgList(ArrayList<OrgGroupNode> orgList)
    {
        this.orgList = orgList;
    }

    public String getDefaultComUUid()
    {
        return defaultComUUid;
    }


    public void setDefaultComUUid(String defaultComUUid)
    {
        this.defaultComUUid = defaultComUUid;
    }
}
