package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A page of terminal promoter reports.
 */
public class TerminalReportListModel implements Serializable {
}
