/*
 * Represents one entry in an upload queue: the business record it belongs to, its type, title,
 * creation time, progress text, result code and whether local files exist. The constructor taking
 * an AssociatedFileModel maps the file's business type to a BUS_TYPE constant and picks a fixed
 * drawable icon URI; for sign-in records, the title decides the icon. getMyBusType maps a BUS_TYPE
 * back to the matching lookup constant. Instances travel as Parcels, and equals treats two entries
 * as the same when their busType and busId match.
 */
package com.quadania.tw.model.file;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadania.tw.model.AssociatedFileModel;
import com.quadania.tw.utils.FindConstant;

/**
 * <p>
 * 【工作台-上传队列界面】model类
 * </p>
 */
public class FileUploadingModel implements Parcelable {

    private String avatarUrl;//头像
    private String busId;//业务id

    /**
     * 子业务类型，数字
     */
    private int childBusType;

    /**
     * 子业务类型，字符串
     */
    private String chileBusTypeStr;

    /**
     * 业务类型
     * TASK,任务图片
     * TERMINAL_IMAGE，附件
     * SALE_SIGN，外勤签到或者终端签到或者终端巡查
     */
    private String busType;

    /**
     * In the AssociatedFileModel constructor, this value is parsed from the file's business date
     * text as a long.
     */
    private long createTime;//创建时间

    /**
     * 业务任务标题
     */
    private String title;

    /**
     * 进度
     */
    private String progress;

    /**
     * 结果,1是成功，0是失败,2是进行中,默认-1
     */
    public final static int RESULT_SUCCESS = 1;
    public final static int RESULT_FAILURE = 0;
    public final static int RESULT_UPLOADING = 2;
    /**
     * -1 matches none of RESULT_SUCCESS, RESULT_FAILURE or RESULT_UPLOADING, so checks against
     * those constants all fail until setResult is called.
     */
    private int result = -1;


    /**
     * 是否存在本地文件，从本地创建的一定有本地文件
     */
    private boolean hasLocal;


    /**
     * 损坏标记
     */
    private int damageMark;


    public int getDamageMark() {
        return damageMark;
    }

    public void setDamageMark(int damageMark) {
        this.damageMark = damageMark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the Parcel constructor reads the same eleven
        // fields in the same order.
        dest.writeString(this.avatarUrl);
        dest.writeString(this.busId);
        dest.writeInt(this.childBusType);
        dest.writeString(this.chileBusTypeStr);
        dest.writeString(this.busType);
        dest.writeLong(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.progress);
        dest.writeInt(this.result);
        // hasLocal is stored as a single byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.hasLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.damageMark);
    }

    /**
     * Only three business types set busType and avatarUrl. Any other type leaves both null, and
     * childBusType, chileBusTypeStr, progress and damageMark stay at their defaults in every case.
     */
    public FileUploadingModel(AssociatedFileModel fileModel) {
        this.busId = fileModel.getUuid();
        this.title = fileModel.getBusinessName();
        if (FindConstant.ASSOCIATED_FILE_TASK_CREATE.equals(fileModel.getBusinessType())) {
            busType = BUS_TYPE_TASK;
            avatarUrl = "drawable://2130838639";//设置图标
        } else if (FindConstant.ASSOCIATED_FILE_PHOTO_REPORT.equals(fileModel.getBusinessType())) {
            busType = BUS_TYPE_TERMINAL_IMAGE;
            avatarUrl = "drawable://2130838640";//设置图标
        } else if (FindConstant.ASSOCIATED_FILE_SIGN_IN.equals(fileModel.getBusinessType())) {
            busType = BUS_TYPE_SALE_SIGN;
            // For sign-in files the title picks the icon. Five exact titles each have their own
            // URI, and any other title, including null, falls to the last branch.
            if ("终端拜访".equals(title)) {
                avatarUrl = "drawable://2130838643";//设置图标
            } else if ("终端督查".equals(title)) {
                avatarUrl = "drawable://2130838641";//设置图标
            } else if ("总部督查".equals(title)) {
                avatarUrl = "drawable://2130838636";//设置图标
            } else if ("户外上报".equals(title)) {
                avatarUrl = "drawable://2130838637";//设置图标
            } else if ("终端巡查".equals(title)) {
                avatarUrl = "drawable://2130838642";//设置图标
            } else {
                avatarUrl = "drawable://2130838638";//设置图标
            }
        }

        // Long.valueOf throws NumberFormatException for null or non-numeric text, so a formatted
        // date string makes this constructor fail instead of leaving createTime at 0.
        this.createTime = Long.valueOf(fileModel.getBusinessDate());
        // Entries built from an associated file are always marked as having local files. Parcelled
        // entries keep whatever flag was written.
        hasLocal = true;
    }

    /**
     * Reads back in writeToParcel's order: five strings up to busType, then the long, two strings,
     * the int result, the byte flag and the int damageMark.
     */
    protected FileUploadingModel(Parcel in) {
        this.avatarUrl = in.readString();
        this.busId = in.readString();
        this.childBusType = in.readInt();
        this.chileBusTypeStr = in.readString();
        this.busType = in.readString();
        this.createTime = in.readLong();
        this.title = in.readString();
        this.progress = in.readString();
        this.result = in.readInt();
        this.hasLocal = in.readByte() != 0;
        this.damageMark = in.readInt();
    }

    public static final Parcelable.Creator<FileUploadingModel> CREATOR = new Parcelable.Creator<FileUploadingModel>() {
        @Override
        public FileUploadingModel createFromParcel(Parcel source) {
            return new FileUploadingModel(source);
        }

        @Override
        public FileUploadingModel[] newArray(int size) {
            return new FileUploadingModel[size];
        }
    };

    //===================业务类型=======================//
    public final static String BUS_TYPE_TASK = "TASK";//任务
    public final static String BUS_TYPE_TERMINAL_IMAGE = "TERMINAL_IMAGE";//终端上报
    public final static String BUS_TYPE_SALE_SIGN = "SALE_SIGN";//外勤终端签到
    /**
     * The constructor never assigns WORK_SIGN, and getMyBusType has no branch for it.
     */
    public final static String BUS_TYPE_WORK_SIGN = "WORK_SIGN";

    /**
     * 获取业务类型，对应查找界面的业务类型
     */
    public String getMyBusType() {
        // Reverses the constructor's mapping. TASK gives the task-create constant, TERMINAL_IMAGE
        // the photo-report constant, and SALE_SIGN the sign-in constant. WORK_SIGN, null or any
        // other value gives the empty string.
        String myBusType = "";
        if (BUS_TYPE_TASK.equals(busType)) {
            myBusType = FindConstant.ASSOCIATED_FILE_TASK_CREATE;
        } else if (BUS_TYPE_TERMINAL_IMAGE.equals(busType)) {
            myBusType = FindConstant.ASSOCIATED_FILE_PHOTO_REPORT;
        } else if (BUS_TYPE_SALE_SIGN.equals(busType)) {
            myBusType = FindConstant.ASSOCIATED_FILE_SIGN_IN;
        }
        return myBusType;
    }


    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public int getChildBusType() {
        return childBusType;
    }

    public void setChildBusType(int childBusType) {
        this.childBusType = childBusType;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getChileBusTypeStr() {
        return chileBusTypeStr;
    }

    public void setChileBusTypeStr(String chileBusTypeStr) {
        this.chileBusTypeStr = chileBusTypeStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasLocal() {
        return hasLocal;
    }

    public void setHasLocal(boolean hasLocal) {
        this.hasLocal = hasLocal;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FileUploadingModel) {
            FileUploadingModel info = (FileUploadingModel) obj;
            // busType is compared with TextUtils.equals, so two null types count as equal. busId
            // is compared with String.equals, so this entry's busId must be non-null. Progress and
            // result play no part: a TASK entry with busId "a" equals any other TASK entry with
            // busId "a", which lets list lookups such as contains or remove find an entry by its
            // business key.
            if (TextUtils.equals(this.busType, info.getBusType()) && this.busId.equals(info.getBusId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints all eleven instance fields, including the raw result code and damageMark.
        return "FileUploadingModel{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", busId='" + busId + '\'' +
                ", childBusType=" + childBusType +
                ", chileBusTypeStr='" + chileBusTypeStr + '\'' +
                ", busType='" + busType + '\'' +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                ", progress='" + progress + '\'' +
                ", result=" + result +
                ", hasLocal=" + hasLocal +
                ", damageMark=" + damageMark +
                '}';
    }
}
