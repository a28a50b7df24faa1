/*
 * Holds one file or folder entry for a tree list, with size, date, path, image, type, media and
 * uuid data plus selection and expansion flags for the UI. Instances cross Android component
 * boundaries as a Parcelable, so writeToParcel and the Parcel constructor must handle fields in
 * the same order. Equality and hashing use the id alone, so entries sharing an id collapse into
 * one in sets and maps.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.component.widget.treelist.TreeNodeId;
import com.quadania.component.widget.treelist.TreeNodeLabel;
import com.quadania.component.widget.treelist.TreeNodePid;

public class MyFileModel implements Parcelable
{
    /**
     * The tree-list annotations mark id as the node id, parentID as the parent node id and name as
     * the node label.
     */
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String parentID;
    @TreeNodeLabel
    private String name;
    private long fileSize;
    private long createDate;
    private String filePath;
    private String imageUrl;
    private boolean isSelect;
    private int fileType;
    private boolean isExpand;
    private boolean isDirectory;
    private String mediaId;
    private String fileUuid;

    public MyFileModel()
    {
    }

    /**
     * Copies field by field through the getters, so the copy keeps its own flags: calling
     * setSelect or setExpand on it leaves the source unchanged, while String fields point at the
     * same immutable strings.
     */
    public MyFileModel(MyFileModel my)
    {
        this.id = my.getId();
        this.parentID = my.getParentID();
        this.name = my.getName();
        this.fileSize = my.getFileSize();
        this.createDate = my.getCreateDate();
        this.filePath = my.getFilePath();
        this.imageUrl = my.getImageUrl();
        this.isSelect = my.isSelect();
        this.fileType = my.getFileType();
        this.isExpand = my.isExpand();
        this.isDirectory = my.isDirectory();
        this.mediaId = my.getMediaId();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Each boolean arrives as one
     * byte, and any non-zero byte means true. A new field must go at the same position in both
     * methods, or every later value is read into the wrong field.
     */
    protected MyFileModel(Parcel in)
    {
        id = in.readString();
        parentID = in.readString();
        name = in.readString();
        fileSize = in.readLong();
        createDate = in.readLong();
        filePath = in.readString();
        imageUrl = in.readString();
        isSelect = in.readByte() != 0;
        fileType = in.readInt();
        isExpand = in.readByte() != 0;
        isDirectory = in.readByte() != 0;
        mediaId = in.readString();
        fileUuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(parentID);
        dest.writeString(name);
        dest.writeLong(fileSize);
        dest.writeLong(createDate);
        dest.writeString(filePath);
        dest.writeString(imageUrl);
        // Booleans are stored as a single byte of 1 or 0, which the Parcel constructor turns back
        // into a boolean with != 0.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(fileType);
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeString(mediaId);
        dest.writeString(fileUuid);
    }

    /**
     * Returns 0 because the parcelled contents are only strings and primitives and hold no file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getId()
    {
        return id;
    }

    public String getParentID()
    {
        return parentID;
    }

    public String getName()
    {
        return name;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public long getCreateDate()
    {
        return createDate;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setParentID(String parentID)
    {
        this.parentID = parentID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    public boolean isExpand()
    {
        return isExpand;
    }

    public void setExpand(boolean expand)
    {
        isExpand = expand;
    }

    public String getMediaId()
    {
        return mediaId;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public String getFileUuid()
    {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid)
    {
        this.fileUuid = fileUuid;
    }

    /**
     * Compares only the ids, so two models with the same id but different names or selection
     * states are equal. Any other object type falls back to Object identity, which is false for a
     * different object.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof MyFileModel)
        {
            MyFileModel other = (MyFileModel) obj;
            return id.equals(other.getId());
        }
        return super.equals(obj);
    }

    /**
     * Hashes the id alone, matching equals, so equal models land in the same hash bucket.
     */
    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    public int getFileType()
    {
        return fileType;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    public boolean isDirectory()
    {
        return isDirectory;
    }

    public void setIsDirectory(boolean directory)
    {
        isDirectory = directory;
    }

    @Override
    public String toString()
    {
        return "MyFileModel{" +
                "id='" + id + '\'' +
                ", parentID='" + parentID + '\'' +
                ", name='" + name + '\'' +
                ", fileSize=" + fileSize +
                ", createDate=" + createDate +
                ", filePath='" + filePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isSelect=" + isSelect +
                ", fileType=" + fileType +
                ", isExpand=" + isExpand +
                ", isDirectory=" + isDirectory +
                ", mediaId='" + mediaId + '\'' +
                '}';
    }

    /**
     * Parcel readers use this to rebuild instances through the protected Parcel constructor.
     * newArray only allocates a typed array of nulls.
     */
    public static final Creator<MyFileModel> CREATOR = new Creator<MyFileModel>()
    {
        @Override
        public MyFileModel createFromParcel(Parcel in)
        {
            return new MyFileModel(in);
        }

        @Override
        public MyFileModel[] newArray(int size)
        {
            return new MyFileModel[size];
        }
    };
}
