/*
 * Carries three department attendance counts: how many should attend, how many attended normally
 * and how many abnormally. Only getters are declared, so the values are read-only here.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A department's attendance summary, second page of figures.
 */
public class DepAttendanceSummary2Model implements Serializable {

    private int shouldAttendanceNum;
    private int normalAttendanceNum;
    private int abnormalAttendanceNum;

    public DepAttendanceSummary2Model() {
    }

    public int getShouldAttendanceNum() {
        return shouldAttendanceNum;
    }

    public int getNormalAttendanceNum() {
        return normalAttendanceNum;
    }

    public int getAbnormalAttendanceNum() {
        return abnormalAttendanceNum;
    }
}
