package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One row of an attendance ranking (days or hours).
 */
public class AttendanceRankModel implements Serializable {
}
