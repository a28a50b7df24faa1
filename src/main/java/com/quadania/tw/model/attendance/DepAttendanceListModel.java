package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One member's row in a department's attendance list.
 */
public class DepAttendanceListModel implements Serializable {

    private String resultList;
    private String userId;
    private String userName;

    public DepAttendanceListModel() {
    }

    public String getResultList() {
        return resultList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
