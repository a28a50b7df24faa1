package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One row of a department's attendance exception list.
 */
public class AttendanceExceptionModel implements Serializable {
}
