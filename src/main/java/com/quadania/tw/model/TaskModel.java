/*
 * Describes a task with its members, leader, creator, menus, pictures, groups and deadline, and
 * moves between Android components as a Parcelable. Lists and member objects are written with
 * writeValue. They are read back with readValue using this class's class loader, then cast to
 * their declared types. Strings and the long deadline use typed calls instead. The read order in
 * the Parcel constructor must mirror writeToParcel field for field, because the parcel holds
 * values only by position.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.List;

/**
 * A task with its members, menus, pictures and deadline. menus1 are the bottom bar's menus, menus3
 * all the menus the user may use.
 */
public class TaskModel implements Parcelable {

    private String id;
    private List<MemberModel> members;
    private List<MenuModel> menus3;
    private String uploadStatus;
    private List<String> pictureList;
    private String desc;
    private String title;
    private List<MenuModel> menus1;
    private String groupId;
    private MemberModel leader;
    private MemberModel creator;
    private String avatar;
    private List<GroupModel> groupList;
    private String remindTime;
    /**
     * endTimeStamp is a long, while remindTime is a String, and the two are not linked here.
     */
    private long endTimeStamp;

    public TaskModel() {
    }

    protected TaskModel(Parcel in) {
        id = in.readString();
        // readValue returns Object, so the cast is unchecked and the element type is not verified.
        // This class's class loader is passed so that app classes inside the value can be found
        // while unparceling.
        members = (List<MemberModel>) in.readValue(TaskModel.class.getClassLoader());
        menus3 = (List<MenuModel>) in.readValue(TaskModel.class.getClassLoader());
        uploadStatus = in.readString();
        pictureList = (List<String>) in.readValue(TaskModel.class.getClassLoader());
        desc = in.readString();
        title = in.readString();
        menus1 = (List<MenuModel>) in.readValue(TaskModel.class.getClassLoader());
        groupId = in.readString();
        leader = (MemberModel) in.readValue(TaskModel.class.getClassLoader());
        creator = (MemberModel) in.readValue(TaskModel.class.getClassLoader());
        avatar = in.readString();
        groupList = (List<GroupModel>) in.readValue(TaskModel.class.getClassLoader());
        remindTime = in.readString();
        // endTimeStamp is read last, as writeToParcel writes it last. A new field must be added at
        // the same position in both methods.
        endTimeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeValue tags each value with its type, so a null list or member is written and read
        // back as null. A value of a type writeValue cannot encode makes the write fail.
        dest.writeValue(members);
        dest.writeValue(menus3);
        dest.writeString(uploadStatus);
        dest.writeValue(pictureList);
        dest.writeString(desc);
        dest.writeString(title);
        dest.writeValue(menus1);
        dest.writeString(groupId);
        dest.writeValue(leader);
        dest.writeValue(creator);
        dest.writeString(avatar);
        dest.writeValue(groupList);
        dest.writeString(remindTime);
        dest.writeLong(endTimeStamp);
    }

    /**
     * The Android framework looks up this public static CREATOR field by name to rebuild a
     * TaskModel from a parcel.
     */
    public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel in) {
            return new TaskModel(in);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public List<MemberModel> getMembers() {
        return members;
    }

    /**
     * 更多菜单：menus3的每一项，key为其位置(菜单项id)
     */
    public SparseArray<MenuModel> getMenuSparse() {
        // A null menus3 gives null rather than an empty SparseArray, so callers must check the
        // result. An empty menus3 gives an empty SparseArray.
        if (menus3 == null) {
            return null;
        }
        SparseArray<MenuModel> sparse = new SparseArray<MenuModel>();
        // Keys are list positions, so menus3 [a, b, c] gives 0→a, 1→b, 2→c. A new SparseArray is
        // built on each call, so edits to it leave menus3 unchanged, though the MenuModel objects
        // themselves are shared.
        for (int i = 0; i < menus3.size(); i++) {
            sparse.put(i, menus3.get(i));
        }
        return sparse;
    }

    public List<MenuModel> getMenus3() {
        return menus3;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public List<MenuModel> getMenus1() {
        return menus1;
    }

    public String getGroupId() {
        return groupId;
    }

    public MemberModel getLeader() {
        return leader;
    }

    public MemberModel getCreator() {
        return creator;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<GroupModel> getGroupList() {
        return groupList;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }
}
