/*
 * Holds one department member's attendance: the user's id and name plus that member's list of
 * attendance detail records, exposed through getters only.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;
import java.util.List;

/**
 * One member's row in a department's attendance list.
 */
public class DepAttendanceListModel implements Serializable {

    private List<AttendanceDetailModel> resultList;
    private String userId;
    private String userName;

    public DepAttendanceListModel() {
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<AttendanceDetailModel> getResultList() {
        return resultList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
