/*
 * Holds one line of a promoter report: the data type name and its number, which is kept as a
 * string.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One item of a terminal promoter report.
 */
public class TerminalReportDetailModel implements Serializable {

    private String dataTypeName;
    private String number;

    public TerminalReportDetailModel() {
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getNumber() {
        return number;
    }
}
