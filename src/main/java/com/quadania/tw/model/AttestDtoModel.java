/*
 * Parcelable record of a company's attestation. It holds the applicant's name and id number, the
 * company type, the status and step, and a list of attachments. The nested Attachment is itself
 * Parcelable, so the whole list travels inside the same Parcel. getAttachmentByType finds one
 * attachment by its type string.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A company's attestation data: the applicant, the attestation status and step, and the identity photos.
 */
public class AttestDtoModel implements Parcelable {

    private String applicantName;
    private String applicantIdNumber;
    private int comType;
    private int authenticationStatus;
    private String authenticationStep; // 已完成步骤，十六进制
    private List<Attachment> attachmentList; // 证件照片

    /**
     * 认证附件：type "1"、"2"为证件照片的两面
     */
    public static class Attachment implements Parcelable {
        /**
         * Compared with equals in getAttachmentByType, so the value must match exactly, for
         * example "1".
         */
        private String type;
        private String url;
        private String mediaId;

        public Attachment() {
        }

        /**
         * Reads in the order writeToParcel writes: type, url, mediaId.
         */
        protected Attachment(Parcel in) {
            type = in.readString();
            url = in.readString();
            mediaId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(url);
            dest.writeString(mediaId);
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each list
         * element.
         */
        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel in) {
                return new Attachment(in);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getMediaId() {
            return mediaId;
        }
    }

    public AttestDtoModel() {
    }

    /**
     * The order must match writeToParcel: two strings, two ints, the step string, then the list.
     */
    protected AttestDtoModel(Parcel in) {
        applicantName = in.readString();
        applicantIdNumber = in.readString();
        comType = in.readInt();
        authenticationStatus = in.readInt();
        authenticationStep = in.readString();
        // Paired with writeTypedList. A null list is written as a -1 length and read back as null,
        // not as an empty list.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicantName);
        dest.writeString(applicantIdNumber);
        dest.writeInt(comType);
        dest.writeInt(authenticationStatus);
        dest.writeString(authenticationStep);
        // Each element is written through Attachment.writeToParcel.
        dest.writeTypedList(attachmentList);
    }

    public static final Creator<AttestDtoModel> CREATOR = new Creator<AttestDtoModel>() {
        @Override
        public AttestDtoModel createFromParcel(Parcel in) {
            return new AttestDtoModel(in);
        }

        @Override
        public AttestDtoModel[] newArray(int size) {
            return new AttestDtoModel[size];
        }
    };

    public String getApplicantName() {
        return applicantName;
    }

    public String getApplicantIdNumber() {
        return applicantIdNumber;
    }

    public int getComType() {
        return comType;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getAuthenticationStep() {
        return authenticationStep;
    }

    /**
     * 按类型取附件，没有则为null
     */
    public Attachment getAttachmentByType(String type) {
        // Returns the first match. Null list entries are skipped, and a null or missing list gives
        // null. type must be non-null because equals is called on it.
        if (attachmentList != null) {
            for (Attachment a : attachmentList) {
                if (a != null && type.equals(a.getType())) {
                    return a;
                }
            }
        }
        return null;
    }
}
