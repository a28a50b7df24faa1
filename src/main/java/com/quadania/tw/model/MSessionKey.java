/*
 * Identifies a chat session by type and id, with a separate sortId used only for ordering. For
 * equality and hashing, types "5", "6", "50" and "10" compare by type alone and ignore the id.
 * Every other type needs both type and id. compareTo looks at sortId alone. A key is parcelled as
 * sessionId, sessionType, sortId, in that order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MSessionKey implements Comparable<MSessionKey>, Parcelable {
    private String sessionType;

    private String sessionId;

    /**
     * Used for ordering only; it plays no part in equals or hashCode.
     */
    private String sortId;

    public MSessionKey() {

    }


    public MSessionKey(String type, String sessionId) {
        this.sessionType = type;
        this.sessionId = sessionId;
    }


    public MSessionKey(String type, String sessionId, String sortId) {
        this.sessionType = type;
        this.sessionId = sessionId;
        this.sortId = sortId;
    }

    /**
     * Reads in writeToParcel's order: sessionId, sessionType, sortId.
     */
    private MSessionKey(Parcel source) {
        sessionId = source.readString();
        sessionType = source.readString();
        sortId = source.readString();
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }


    /**
     * An empty type gives 0. A type with an empty id, or type "5", "6", "50" or "10", hashes the
     * type alone, matching equals. Otherwise the hash is
     * of "type-id", e.g. type "7" and id "abc" hash "7-abc".
     */
    @Override
    public int hashCode() {
        int hashcode = 0;
        if (TextUtils.isEmpty(sessionType)) {
            hashcode = 0;
        } else {
            hashcode = sessionType.hashCode();
            if (!TextUtils.isEmpty(sessionId) && !("5".equals(sessionType) || "6".equals(sessionType)
                    || "50".equals(sessionType) || "10".equals(sessionType))) {
                hashcode = (sessionType + "-" + sessionId).hashCode();
            }
        }
        return hashcode;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            result = false;
        } else if (o instanceof MSessionKey) {
            MSessionKey temp = (MSessionKey) o;
            // 这些会话类型只按类型比较
            if ("5".equals(sessionType) || "6".equals(sessionType)
                    || "50".equals(sessionType) || "10".equals(sessionType)) {
                result = sessionType.equals(temp.getSessionType());
            } else {
                // Outside the type-only group, a key with an empty id or type is never equal to
                // any key.
                if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionType)) {
                    result = false;
                } else {
                    result = sessionType.equals(temp.getSessionType()) && sessionId.equals(temp.getSessionId());
                }
            }
        } else {
            // For an object that is not an MSessionKey, Object.equals compares identity, so it
            // returns false.
            result = super.equals(o);
        }

        return result;
    }

    /**
     * An empty sortId on this side gives 0 when the other sortId is empty too, and -1 otherwise. A
     * non-empty one against an empty one or null gives 1. Otherwise the order is plain string
     * order, so "10" sorts before "9".
     */
    @Override
    public int compareTo(MSessionKey another) {
        int value = 0;
        if (TextUtils.isEmpty(sortId)) {
            value = (another != null && TextUtils.isEmpty(another.getSortId())) ? 0 : -1;
        } else if (another == null || TextUtils.isEmpty(another.getSortId())) {
            value = 1;
        } else {
            value = sortId.compareTo(another.getSortId());
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(sessionType);
        dest.writeString(sortId);
    }

    public static final Creator<MSessionKey> CREATOR = new Creator<MSessionKey>() {
        @Override
        public MSessionKey createFromParcel(Parcel source) {
            return new MSessionKey(source);
        }

        @Override
        public MSessionKey[] newArray(int size) {
            return new MSessionKey[size];
        }
    };

    /**
     * Type "5" with no id; by the type-only rule it equals every other type "5" key.
     */
    public static MSessionKey generateTaskSession() {
        return new MSessionKey("5", null);
    }

    public static final String BUNDLE_KEY = "session";

    public static final String BUNDLE_LIST_KEY = "sessionList";

    @Override
    public String toString() {
        return "MSessionKey{" +
                "sessionType='" + sessionType + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sortId='" + sortId + '\'' +
                '}';
    }
}
