/*
 * Carries a department's attendance totals over a period: working days, total work duration, late,
 * early-leave, missing-card and absence counts, and lacking time, all read-only through getters.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A department's attendance summary.
 */
public class DepAttendanceSummaryModel implements Serializable {

    private int workDayNum;
    private int totalWorkDuration;
    /**
     * shouldWork and normalWork are strings, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String shouldWork;
    private String normalWork;
    private int late;
    private int leaveEarly;
    private int missingCard;
    private int absenceFromDuty;
    /**
     * lackTime is the only long field; this class does not fix its unit.
     */
    private long lackTime;

    public DepAttendanceSummaryModel() {
    }

    public int getWorkDayNum() {
        return workDayNum;
    }

    public int getTotalWorkDuration() {
        return totalWorkDuration;
    }

    public String getShouldWork() {
        return shouldWork;
    }

    public String getNormalWork() {
        return normalWork;
    }

    public int getLate() {
        return late;
    }

    public int getLeaveEarly() {
        return leaveEarly;
    }

    public int getMissingCard() {
        return missingCard;
    }

    public int getAbsenceFromDuty() {
        return absenceFromDuty;
    }

    public long getLackTime() {
        return lackTime;
    }
}
